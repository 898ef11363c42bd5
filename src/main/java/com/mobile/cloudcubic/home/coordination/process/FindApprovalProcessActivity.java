package com.mobile.cloudcubic.home.coordination.process;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 查看审批流程
 */
public class FindApprovalProcessActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    protected String setTitleString() {
        return "审批流程";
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
