/*
 * Shows the 我的好友 title with an 添加 action that opens FriendSearchActivity. It sends no requests, so
 * both network callbacks are empty.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 我的好友：顶部栏 "添加" 打开查找好友（FriendSearchActivity），从那里加好友
 */
public class FriendActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Only registers with SysApplication; no layout of its own is set here.
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap on the 添加 label arrives in onIntentClick.
        setOperationContent("添加");
    }

    @Override
    protected String setTitleString() {
        return "我的好友";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        startActivity(new Intent(this, FriendSearchActivity.class));
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
