/*
 * Gesture unlock screen: NineView passes the drawn pattern to result, which compares it with the
 * pattern saved in preferences for the current username and closes the screen on a match. A
 * pattern that is too short or wrong marks the view as in error, and the Handler clears it a
 * second later. The back key is swallowed, so the only ways off this screen are a matching pattern
 * or the two links that open DecorateRegisterActivity.
 */
package com.mobile.cloudcubic.security.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.activity.DecorateRegisterActivity;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.NineView;

public class SetGusetureActivity extends Activity implements NineView.CompleteListener, View.OnClickListener {

    private NineView nineView;
    private TextView forgotPassTv;
    private TextView otherAccountTv;

    /**
     * Any message clears the error display; result posts one, 1000 ms after each failed attempt.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            nineView.reset();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.security_set_gesture);
        initViews();
    }

    private void initViews() {
        nineView = (NineView) findViewById(R.id.nine_view);
        forgotPassTv = (TextView) findViewById(R.id.tv_forgot_password);
        otherAccountTv = (TextView) findViewById(R.id.tv_other_account);
        nineView.setCompleteListener(this);
        forgotPassTv.setOnClickListener(this);
        otherAccountTv.setOnClickListener(this);
    }

    @Override
    public void result(String result) {
        // Rejects results shorter than 4 characters before the stored value is read.
        if (result.length() < 4) {
            ToastUtils.showShortToast(this, "至少连接4个点，请重新输入");
            nineView.setError();
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            // Builds the preference key from the username, so each account has its own stored
            // pattern.
            String devicePassWord = SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_mine_gesture_cipher" + Utils.getUsername(this));
            if (devicePassWord.equals(result)) {
                ToastUtils.showShortToast(this, "密码正确");
                finish();
            } else {
                nineView.setError();
                ToastUtils.showShortToast(this, "密码错误,请重新输入");
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forgot_password:
            case R.id.tv_other_account:
                // Both links open the same screen with mActivityType 1, and this screen is not
                // finished.
                Intent intent = new Intent(this, DecorateRegisterActivity.class).putExtra("mActivityType", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back so it cannot close the lock screen; every other key goes to the default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }
}
