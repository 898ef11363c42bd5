/*
 * Shows a fixed page of module descriptions from its layout, with a title and a back button that
 * finishes the screen.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 功能介绍：各模块的说明（静态文字，无请求）。
 */
public class FunctionActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.mine_function_main);
    }

    @Override
    protected String setTitleString() {
        return "功能介绍";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * The title bar's extra action does nothing on this screen.
     */
    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * Both network callbacks are empty because this screen never starts a request.
     */
    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
