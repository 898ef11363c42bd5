package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 我要点评：顶部“评分规则”进入评分规则说明（ScoreRuleActivity，num 1）。
 */
public class ImeCompanyActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("评分规则");
    }

    @Override
    protected String setTitleString() {
        return "我要点评";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent rule = new Intent(this, ScoreRuleActivity.class);
        Bundle data = new Bundle();
        data.putInt("num", 1);
        rule.putExtra("data", data);
        startActivity(rule);
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
