/*
 * Lets the user draw a new unlock gesture on a NineView, with this activity as the view's
 * completion listener. A result of at least four characters is saved in preferences under a key
 * made from a fixed prefix plus the current user name. The confirmation screen then opens and this
 * one closes.
 */
package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.NineView;

/**
 * 设置手势密码：画出至少4个点的新手势，存为当前用户的手势密码，再进入手势验证（SetGusetureActivity）确认一次。
 */
public class GesturePasswordActivity extends BaseActivity implements NineView.CompleteListener {

    private NineView nineView;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.security_gesture_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nineView = (NineView) findViewById(R.id.nine_view);
        nineView.setCompleteListener(this);
    }

    @Override
    public void result(String result) {
        // Shorter results show a toast and return, leaving this screen open for another attempt.
        if (result.length() < 4) {
            ToastUtils.showShortToast(this, "至少连接4个点，请重新输入");
            return;
        }
        // Appending the user name keeps separate gestures for different accounts on one device. A
        // new gesture replaces the old one under the same key.
        SharePreferencesUtils.setBasePreferencesStr(this, Config.PERMISSION_PARAMS_MINE_GESTURECIPHER + Utils.getUsername(this), result);
        startActivity(new Intent(this, SetGusetureActivity.class));
        // Finishing here means back from the confirmation screen does not return to this screen.
        finish();
    }

    @Override
    protected String setTitleString() {
        return "设置手势密码";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * No requests are sent here, so both network callbacks are empty.
     */
    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
