package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 设计概要
 */
public class DesignSummaryActivity extends BaseActivity {

    /**
     * 概要分页，设计动态列表据此切换页面；未打开时为 null
     */
    public static ViewPager mPager;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    protected String setTitleString() {
        return "设计概要";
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
