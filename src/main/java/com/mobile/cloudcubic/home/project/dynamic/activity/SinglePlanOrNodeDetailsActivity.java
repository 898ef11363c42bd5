package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.AddFollowActivity;

/**
 * 单个计划、节点详情（"projectId"、"cspId"、"type"）。右上角"新增跟进"打开该节点的跟进表单 AddFollowActivity（"cspid"），
 * 表单提交成功后广播 "SinglePlanOrNodeDetailsActivity"。
 */
public class SinglePlanOrNodeDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("新增跟进");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    protected String setTitleString() {
        return "节点详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        startActivity(new Intent(this, AddFollowActivity.class).putExtra("cspid", getIntent().getIntExtra("cspId", 0)));
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
