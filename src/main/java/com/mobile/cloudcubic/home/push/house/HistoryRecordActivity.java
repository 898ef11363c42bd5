/*
 * Only sets its title: onCreateView takes "title" from the "data" bundle, and setTitleString shows
 * it, falling back to "会话记录" when no bundle or no title was passed. The network callbacks and the
 * right-hand action do nothing here.
 */
package com.mobile.cloudcubic.home.push.house;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 会话记录，标题为对方昵称
 */
public class HistoryRecordActivity extends BaseActivity {

    private String title;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            title = bundle.getString("title");
        }
    }

    @Override
    protected String setTitleString() {
        return title == null ? "会话记录" : title;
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
