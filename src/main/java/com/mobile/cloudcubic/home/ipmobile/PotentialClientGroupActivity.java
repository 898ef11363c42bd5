package com.mobile.cloudcubic.home.ipmobile;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 潜在客户分组
 */
public class PotentialClientGroupActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    protected String setTitleString() {
        return "潜在客户";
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
