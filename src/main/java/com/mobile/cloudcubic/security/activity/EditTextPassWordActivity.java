/*
 * Reuses the login screen's new-password form by setting mActivityType to 1 on the starting
 * Intent.
 */
package com.mobile.cloudcubic.security.activity;

import android.os.Bundle;

import com.mobile.cloudcubic.login.activity.InputNewsPassWordActivity;

/**
 * 设置新密码：找回密码的最后一步，与登录页的找回密码同一表单（InputNewsPassWordActivity，mActivityType 1，
 * 读 phoneStr 与 code，提交 updatepass 后登录）。
 */
public class EditTextPassWordActivity extends InputNewsPassWordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, so the parent sees the value when it reads the Intent.
        getIntent().putExtra("mActivityType", 1);
        super.onCreate(savedInstanceState);
    }
}
