/*
 * Shows the company code kept in base preferences under permission_params_companycode in a single
 * text view. It makes no network request, so the success, failure and operation-button callbacks
 * do nothing, and back simply finishes.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;

/**
 * 企业编码：the code of the company the home shows (stored from the home's answer as
 * permission_params_companycode), for colleagues to join with.
 */
public class CompanyCodeActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.free_companycode_activity);
        ((TextView) findViewById(R.id.company_code_tx)).setText(SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companycode"));
    }

    @Override
    protected String setTitleString() {
        return "企业编码";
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
