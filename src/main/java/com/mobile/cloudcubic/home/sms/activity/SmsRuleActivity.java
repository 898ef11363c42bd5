/*
 * Shows the SMS rules screen from its layout alone; no request is sent, so the network callbacks
 * below do nothing.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 短信规则：短信首页“短信规则”打开，不带参数。规则文字只在布局里，不发请求。
 */
public class SmsRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only registers the activity in the app-wide list; the content comes from the layout set
        // in onCreateView.
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_rule_activity);
    }

    @Override
    protected String setTitleString() {
        return "短信规则";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * Left empty because this screen starts no request whose reply would arrive here.
     */
    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
