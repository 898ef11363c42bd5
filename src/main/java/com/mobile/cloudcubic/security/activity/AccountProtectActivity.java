/*
 * Account protection menu that opens one screen per row. Four rows share this activity as their
 * click listener, and onClick picks the target activity from the clicked view's id. Both
 * phone-number rows open the same input screen and differ only in the titleNameType extra. The
 * network callbacks stay empty because this screen sends no requests.
 */
package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 账号保护：更换手机号、找回登录密码（InputNewNumberActivity，titleNameType 0 / 1）、设置新密码
 * （InputSecurityPassWordActivity）、手势解锁（SwitchGestureActivity）。
 */
public class AccountProtectActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.security_account_protect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each row registered here needs a matching case in onClick, or its clicks do nothing.
        findViewById(R.id.protect_change_number).setOnClickListener(this);
        findViewById(R.id.protect_find_password).setOnClickListener(this);
        findViewById(R.id.protect_new_password).setOnClickListener(this);
        findViewById(R.id.protect_gesture).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.protect_change_number:
                // titleNameType 0 here and 1 in the next case are the only difference between the
                // two rows that open InputNewNumberActivity.
                startActivity(new Intent(this, InputNewNumberActivity.class).putExtra("titleNameType", 0));
                break;
            case R.id.protect_find_password:
                startActivity(new Intent(this, InputNewNumberActivity.class).putExtra("titleNameType", 1));
                break;
            case R.id.protect_new_password:
                startActivity(new Intent(this, InputSecurityPassWordActivity.class));
                break;
            case R.id.protect_gesture:
                startActivity(new Intent(this, SwitchGestureActivity.class));
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "账号保护";
    }

    @Override
    protected void onBackClick(View v) {
        // Back only closes this menu; the security screens it opened are separate activities.
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
