/*
 * Sends the user to the main screen or to login depending on whether an account is saved, marks
 * the app as started, and then closes itself.
 */
package com.mobile.cloudcubic;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 启动页：已保存账号的进入主页，否则进入登录页。
 */
public class WaitForActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 经过启动页后 MainActivity 不再跳回这里（mAppState 为 -1 时会跳回）
        MyApp.mAppState = 0;
        if (Utils.isUser(this)) {
            ProjectDisUtils.startIntentMain(this);
        } else {
            ProjectDisUtils.startIntentLogin(this);
        }
        // Closed right away so that Back from the next screen does not land here.
        finish();
    }
}
