package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 输入手机号并获取验证码，之后进入 InputCodeActivity。
 * mActivityType 与 InputCodeActivity 相同：0 注册，1 找回密码，2 绑定QQ，3 绑定微信，4 验证码登录
 */
public class DecorateRegisterActivity extends TransStatusBarActivity implements HttpManagerIn, View.OnClickListener {

    private EditText phoneEt;
    private int mActivityType;
    private final int GETCODE_CODE = 292;//获取验证码

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_register_layout);
        mActivityType = getIntent().getIntExtra("mActivityType", 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        phoneEt = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phoneStr = phoneEt.getText().toString();
        if (!Validator.isMobile(phoneStr)) {
            ToastUtils.showShortToast(this, "请输入正确的手机号码！");
            return;
        }
        setLoadingDiaLog(true);
        Utils.sethost(phoneStr);
        String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + phoneStr;
        HttpCilentManager.getInstance().GETCODE_GET(postUrlString, GETCODE_CODE, this);
    }

    @Override
    protected String setTitleName() {
        if (mActivityType == 0) {
            return "请输入注册的手机号码";
        } else if (mActivityType == 2 || mActivityType == 3) {
            return "请输入绑定的手机号码";
        }
        return "请输入登录的手机号码";
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == GETCODE_CODE) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            int status = jsonObject.getIntValue("status");
            // 500 且带 seconde 表示验证码已发送过，seconde 为剩余的等待秒数
            int time = status == 200 ? 180 : (status == 500 ? jsonObject.getIntValue("seconde") : 0);
            ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            if (time > 0) {
                Intent intent = new Intent(this, InputCodeActivity.class);
                intent.putExtra("phoneStr", phoneEt.getText().toString());
                intent.putExtra("mActivityType", mActivityType);
                intent.putExtra("time", time);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortCenterToast(this, Config.RequestFailure);
    }
}
