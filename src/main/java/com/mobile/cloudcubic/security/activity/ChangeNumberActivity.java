/*
 * Final step of changing the account's phone number. It shows Utils.getUsername as the old number
 * beside the new number passed in, and on confirm sends a GET with the new number and verification
 * code. A flag allows one request at a time. The flag is cleared when a request starts and set
 * again when the server rejects the change or the request fails, so the user can retry. Results
 * arrive in onSuccess and onFailure, matched by UPDATE_CODE.
 */
package com.mobile.cloudcubic.security.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 更换手机号：更换流程的最后一步。显示当前手机号和要换成的新号（InputNewCodeActivity 传来 phoneStr 与验证码 code），
 * 点“确认更换”提交 UsersInfo.ashx?action=updatemobile，成功后提示并返回。
 */
public class ChangeNumberActivity extends BaseActivity {

    /**
     * Request flag echoed back in onSuccess, so the response can be matched to this call.
     */
    private static final int UPDATE_CODE = 358;
    /**
     * Both come from the starting Intent and are null if the extras are absent. code here is the
     * verification code, not the request flag.
     */
    private String phoneStr, code;
    /** Blocks a second submit while a request is in flight. */
    private boolean tFal = true;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        phoneStr = getIntent().getStringExtra("phoneStr");
        code = getIntent().getStringExtra("code");
        setContentView(R.layout.security_change_number);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.old_number_tx)).setText(Utils.getUsername(this));
        ((TextView) findViewById(R.id.new_number_tx)).setText(phoneStr == null ? "" : phoneStr);
        findViewById(R.id.change_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an 11-character value is accepted. A null or, say, 10-digit value shows a
                // toast and sends nothing.
                if (phoneStr == null || phoneStr.length() != 11) {
                    ToastUtils.showShortCenterToast(ChangeNumberActivity.this, "请重新输入新手机号码");
                } else if (tFal) {
                    // Cleared before the request, so repeat taps while loading are ignored.
                    tFal = false;
                    setLoadingDiaLog(true);
                    // The new number and code are appended to the query string as given.
                    _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=updatemobile&mobile=" + phoneStr + "&mobilecode=" + code, UPDATE_CODE, ChangeNumberActivity.this);
                }
            }
        });
    }

    @Override
    protected String setTitleString() {
        return "更换手机号";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // In this callback code is the request-flag parameter, which hides the verification-code
        // field.
        if (code == UPDATE_CODE) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            // On status 200 the flag stays false, so the button cannot submit again, and the
            // server's msg is shown.
            if (jsonobj.getIntValue("status") == 200) {
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            } else {
                // Any other status re-enables the button and shows the server's message.
                tFal = true;
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // A network failure also re-enables the button for a retry.
        tFal = true;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
