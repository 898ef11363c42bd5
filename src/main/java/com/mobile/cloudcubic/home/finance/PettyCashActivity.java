package com.mobile.cloudcubic.home.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 备用金：项目的备用金页面，右上角进入申请备用金（ApplyPettyCashActivity 提交后回到这里）
 */
public class PettyCashActivity extends BaseActivity {
    private int id; // 项目id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ApplyPettyCashActivity removes this screen from the list before opening a new one.
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        id = data == null ? 0 : data.getInt("id");
        setOperationContent("申请");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
    }

    @Override
    protected String setTitleString() {
        return "备用金";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent intt = new Intent(this, ApplyPettyCashActivity.class);
        Bundle data = new Bundle();
        data.putInt("id", id);
        intt.putExtra("data", data);
        startActivity(intt);
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
