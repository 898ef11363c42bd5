/*
 * Shows the user's group list screen under the title 我的群组. Its only action is the top-bar button,
 * which opens GroupSearchActivity, and the request callbacks stay empty because this screen sends
 * no request.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 我的群组：顶部栏 "添加" 打开查找群组（GroupSearchActivity），从那里申请加入
 */
public class GroupActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Registering with the app-wide SysApplication instance is the only setup done here.
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("添加");
    }

    @Override
    protected String setTitleString() {
        return "我的群组";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        startActivity(new Intent(this, GroupSearchActivity.class));
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
