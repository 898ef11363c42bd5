/*
 * Lottery entry screen that makes no requests of its own. onCreate sets the title bar's right text
 * to "规则", and tapping it opens the rules screen through onIntentClick. The record button opens
 * the list of winners. onSuccess and onFailure are empty, so any reply is ignored.
 */
package com.mobile.cloudcubic.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 幸运大抽奖：顶部“规则”进入抽奖规则（CircleRuleActivity），“中奖记录”进入全部中奖名单（CircleRecordActivity）。
 */
public class LuckDrawActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("规则");
        findViewById(R.id.luckdraw_record_btn).setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.event_luckdraw_main);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, CircleRecordActivity.class));
    }

    @Override
    protected String setTitleString() {
        return "幸运大抽奖";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        startActivity(new Intent(this, CircleRuleActivity.class));
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
