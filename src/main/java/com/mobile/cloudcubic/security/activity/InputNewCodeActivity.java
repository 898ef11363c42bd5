/*
 * Second step of an SMS-code flow. The screen receives a phone number and a mode (titleNameType),
 * runs a countdown before a resend is allowed, and collects the code typed into
 * VerificationCodeView. codeResult stores the code and enables the next button, and onClick then
 * acts by mode: it either hands the number and code to ChangeNumberActivity or sends them to the
 * server to be checked. Server replies arrive in onSuccess and onFailure and are told apart by the
 * request code passed with each call: GETCODE_CODE for a resend and 732 for the check. The
 * countdown Handler and the hint's click listener share timeSeconds and codeEan, which together
 * decide when a resend may be sent.
 */
package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.activity.TransStatusBarActivity;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.VerificationCodeView;
import com.mobile.cloudcubic.wxapi.JsonResult;

/**
 * Code-entry screen. With titleNameType 0 the next button goes straight to ChangeNumberActivity,
 * passing the new number and the typed code.
 * With 1 the code is first checked by the server, and then EditTextPassWordActivity opens.
 */
public class InputNewCodeActivity extends TransStatusBarActivity implements View.OnClickListener, VerificationCodeView.CodeChangeListener,HttpManagerIn{

    private TextView nextTv;

    // 从输入手机号界面传过来，区分改通知过来状态
    private int titleNameType;

    private VerificationCodeView codeView;

    // 电话号
    private String phoneStr;

    // 验证码
    private String phoneCode;
    /**
     * Seconds left before a resend is allowed; it drops by one on each Handler tick and is set
     * back to 180 when the countdown ends.
     */
    private int timeSeconds = 180;

    private String TAG="InputNewCodeActivity";
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_input_code);
        // A missing extra falls back to 0, the change-number mode.
        titleNameType = getIntent().getIntExtra("titleNameType", 0);
        phoneStr = getIntent().getStringExtra("phoneStr");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        setHintTvColor(R.color.hintColor);
        setHintTvContent(timeSeconds + "秒后重新发送");
        nextTv = (TextView) findViewById(R.id.tv_next);
        codeView = (VerificationCodeView) findViewById(R.id.code_view);
        codeView.setCodeChangListener(this);
        nextTv.setOnClickListener(this);
        // Starts the first countdown at once, because InputNewNumberActivity opens this screen
        // only after the server accepted a sendsms request.
        handler.sendEmptyMessageDelayed(1, 1000);
        hintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until the countdown has finished and set codeEan. Clearing it
                // first keeps a second tap from sending another request while this one is pending.
                if (codeEan) {
                    codeEan = false;
                    setLoadingDiaLog(true);
                    String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + phoneStr;
                    HttpCilentManager.getInstance().GETCODE_GET(postUrlString, GETCODE_CODE, InputNewCodeActivity.this);
                    setHintTvColor(R.color.hintColor);
                    setHintTvContent(timeSeconds + "秒后重新发送");
                    // Restarts the countdown from 180, the value the Handler restored at the end
                    // of the last run.
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        });

    }

    @Override
    protected String setTitleName() {
        return "请输入验证码";
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Switches on the mode rather than the view id, because nextTv is the only view using this
        // listener; the hint text has its own. Modes other than 0 and 1 do nothing.
        switch (titleNameType) {
            // 更改手机号
            case 0:
                Intent intent = new Intent(this, ChangeNumberActivity.class);
                intent.putExtra("phoneStr", phoneStr);
                intent.putExtra("code", phoneCode);
                startActivity(intent);
                finish();
                break;
            // 忘记密码
            case 1:
                setLoadingDiaLog(true);
                String postUrl = "/mobileHandle/users/UsersInfo.ashx?action=smscode&mobile=" + phoneStr + "&mobilecode=" + phoneCode;
                // Tags this check with 732 so that onSuccess can tell its reply from a resend
                // reply; the login model from LoginUtils is sent with the request.
                HttpCilentManager.getInstance().Login_GET(postUrl, 732, LoginUtils.getLoginFromModel(this), this);

                break;
        }
    }

    /**
     * 获取验证码 联网
     */
    private final int GETCODE_CODE = 292;

    @Override
    public void codeResult(boolean result, String code) {
        if (result) {
            phoneCode = code;
            nextTv.setEnabled(true);
            nextTv.setTextColor(getResources().getColor(R.color.white));
            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
        } else {
            nextTv.setEnabled(false);
            nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick lowers the count and redraws the hint. Trace: starting at 180, the ticks
            // show 179 down to 2 and reschedule; the tick that reaches 1 does not reschedule, so
            // the wait is about 179 seconds. The count then returns to 180 and resending opens
            // with the "重新发送" text.
            timeSeconds--;

            setHintTvContent(timeSeconds + "秒后重新发送");
            setHintTvColor(R.color.hintColor);
            if (timeSeconds > 1) {
                handler.sendEmptyMessageDelayed(1, 1000);

            } else {
                setHintTvColor(R.color.wuse37);
                codeEan = true;
                timeSeconds = 180;
                setHintTvContent("重新发送");
            }
        }
    };
    /**
     * False until the first countdown ends, so no resend is possible right after the screen opens.
     */
    private boolean codeEan = false;

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the Handler no longer updates the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == GETCODE_CODE) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Only a failure with this exact message is shown straight from the raw JSON. Every
            // other reply, success included, is parsed into JsonResult and its msg is shown, and
            // the screen stays on code entry in both cases.
            if (jsonObject.getIntValue("status") != 200 && jsonObject.getString("msg").equals("服务器信息返回错误！")) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                JsonResult loginResulta = JSON.parseObject(result, JsonResult.class);
                ToastUtils.showShortToast(this, loginResulta.msg);
            }
        } else if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            Log.e(TAG, "onSuccess: "+result );
            // A non-200 reply shows its msg; a 200 reply goes on to the password screen,
            // with phoneCode passed as "code" and the number as "phoneStr".
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                Intent changePassword = new Intent(this, EditTextPassWordActivity.class);
                changePassword.putExtra("code",phoneCode);
                changePassword.putExtra("phoneStr", phoneStr);
                startActivity(changePassword);
                finish();
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Closes the loading dialog before either branch, as onSuccess does.
        setLoadingDiaLog(false);
        if (code == GETCODE_CODE) {
            Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
        } else {
            ToastUtils.showShortToast(this, Config.RequestFailure);
        }
    }

}
