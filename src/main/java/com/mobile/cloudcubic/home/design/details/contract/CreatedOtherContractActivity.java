package com.mobile.cloudcubic.home.design.details.contract;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 新建其他合同
 */
public class CreatedOtherContractActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    protected String setTitleString() {
        return "新建其他合同";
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
