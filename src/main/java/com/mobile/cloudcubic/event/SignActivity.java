/*
 * Sign-in screen shell. onCreate sets the title bar's right text to "排行", and tapping it opens
 * RankingActivity through onIntentClick. onCreateView only registers the activity with
 * SysApplication, and both network callbacks are empty.
 */
package com.mobile.cloudcubic.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 签到：顶部“排行”进入签到排行（RankingActivity）。
 */
public class SignActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("排行");
    }

    @Override
    protected String setTitleString() {
        return "签到";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        startActivity(new Intent(this, RankingActivity.class));
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
