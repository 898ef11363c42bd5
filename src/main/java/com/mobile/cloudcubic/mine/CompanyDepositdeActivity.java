package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 合作单位详情：顶部“点评”进入该单位的用户点评（CompanyScoreActivity，带同一个单位 id）。
 */
public class CompanyDepositdeActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("点评");
    }

    @Override
    protected String setTitleString() {
        return "单位详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent score = new Intent(this, CompanyScoreActivity.class);
        Bundle data = new Bundle();
        data.putInt("id", getIntent().getBundleExtra("data").getInt("id"));
        score.putExtra("data", data);
        startActivity(score);
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
