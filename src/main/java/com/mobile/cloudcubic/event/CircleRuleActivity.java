/*
 * Static rules screen: it sets the event_circlerule_main layout under the title 规则 and registers
 * itself with SysApplication when created. Back closes it; onIntentClick and both network
 * callbacks are empty, since the screen sends no requests.
 */
package com.mobile.cloudcubic.event;

import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

public class CircleRuleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_circlerule_main);
    }

    @Override
    protected String setTitleString() {
        return "规则";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object error, int code) {

    }
}
