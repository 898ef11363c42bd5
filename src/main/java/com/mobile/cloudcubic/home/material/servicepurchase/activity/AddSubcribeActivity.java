package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 添加申购
 */
public class AddSubcribeActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    protected String setTitleString() {
        return "添加申购";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
