/*
 * Runs the login screen as two request chains that meet in onSuccess, keyed by request code. A
 * password login first asks the server whether the phone number belongs to a company, then either
 * sends the login request or opens SelectUseAreaActivity. A WeChat login goes out through the
 * static api object and comes back as a broadcast; its code is exchanged for an openid, and the
 * flow continues in the phone-entry screen. The receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号+密码登录，注册、忘记密码、短信验证码登录都进入输入手机号界面（DecorateRegisterActivity），
 * 微信登录授权后取得 openid，再进入绑定手机号的流程。
 */
public class DecorateLoginActivity extends TransStatusBarActivity implements HttpManagerIn, View.OnClickListener {

    /** 微信开放平台接口，WXEntryActivity 用它接收微信的回调 */
    public static IWXAPI api;

    private EditText phoneEt, passwordEt;
    /**
     * The three request codes only need to differ from each other, because onSuccess uses them to
     * tell the responses apart.
     */
    private final int LOGIN_CODE = 294;//登录
    private final int WX_TOKEN_CODE = 296;//微信换取 openid
    private final int JUDGE_CODE = 732;//检测是否已加入企业

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_login_layout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Replaced each time this screen is created, so the static api refers to the latest login
        // screen's instance.
        api = WXAPIFactory.createWXAPI(this, ProjectDisUtils.getSDKAppId(Config._WXAPPID));
        api.registerApp(ProjectDisUtils.getSDKAppId(Config._WXAPPID));
        phoneEt = (EditText) findViewById(R.id.et_phone);
        passwordEt = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_code_login).setOnClickListener(this);
        findViewById(R.id.iv_wechat_login).setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        // The action names end with the package name, while the receiver only checks the success
        // prefix.
        filter.addAction("WxLogin.url.success." + ProjectDisUtils.getPackName());
        filter.addAction("WxLogin.err." + ProjectDisUtils.getPackName());
        registerReceiver(wxReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                String phoneStr = phoneEt.getText().toString();
                // The checks stop at the first failure: phone format first, then a non-empty
                // password.
                if (!Validator.isMobile(phoneStr)) {
                    ToastUtils.showShortToast(this, "请输入正确的手机号码！");
                    return;
                }
                if (passwordEt.getText().toString().length() == 0) {
                    ToastUtils.showShortToast(this, "请输入密码！");
                    return;
                }
                setLoadingDiaLog(true);
                Utils.sethost(phoneStr);
                // 先查询该手机号是否已加入企业：已加入则登录，否则进入选择使用方式（同 InputPassWordActivity）
                Map<String, String> pam = new HashMap<>();
                pam.put("mobile", phoneStr);
                // The reply arrives in onSuccess under JUDGE_CODE; the loading dialog opened just
                // above is closed there or in onFailure.
                HttpCilentManager.getInstance().SUBMITGETCODE_POST("/mobileHandle/users/UsersInfo.ashx?action=judgequery", JUDGE_CODE, pam, this);
                break;
            case R.id.tv_register:
                startRegister(0);
                break;
            case R.id.tv_forget_password:
                startRegister(1);
                break;
            case R.id.tv_code_login:
                startRegister(4);
                break;
            case R.id.iv_wechat_login:
                // Without the WeChat app no request is sent; otherwise the result comes back
                // through WXEntryActivity as a broadcast to wxReceiver, with state as a fixed
                // marker.
                if (api.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_login";
                    api.sendReq(req);
                } else {
                    ToastUtils.showShortToast(this, "您还未安装微信客户端");
                }
                break;
        }
    }

    /**
     * 输入手机号界面，mActivityType：0 注册，1 找回密码，3 绑定微信，4 验证码登录
     */
    private void startRegister(int mActivityType) {
        Intent intent = new Intent(this, DecorateRegisterActivity.class);
        intent.putExtra("mActivityType", mActivityType);
        startActivity(intent);
    }

    /**
     * 接收 WXEntryActivity 转发的微信授权结果
     */
    private BroadcastReceiver wxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than the success one, including the error action, is treated as a
            // failure.
            if (intent.getAction().startsWith("WxLogin.url.success.")) {
                setLoadingContent("正在登录中");
                setLoadingDiaLog(true);
                // Exchanges the authorization code carried by the intent for an access token and
                // openid; the reply comes back under WX_TOKEN_CODE.
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + ProjectDisUtils.getSDKAppId(Config._WXAPPID)
                        + "&secret=" + ProjectDisUtils.getSDKAppId(Config._WXAPPSECRE) + "&code=" + intent.getStringExtra("code")
                        + "&grant_type=authorization_code";
                HttpCilentManager.getInstance().volleyWxChat_GET(url, WX_TOKEN_CODE, DecorateLoginActivity.this);
            } else {
                ToastUtils.showShortToast(DecorateLoginActivity.this, "微信登录失败");
            }
        }
    };

    @Override
    protected String setTitleName() {
        return "欢迎登录";
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        // Closed first for every response; the judge branch reopens it when it chains into the
        // login request.
        setLoadingDiaLog(false);
        if (code == JUDGE_CODE) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // A status other than 200 shows the server's msg and stops; only isResult 1 chains
            // into the login request, and any other value opens SelectUseAreaActivity with the
            // typed phone and password.
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else if (jsonObject.getIntValue("isResult") == 1) {
                setLoadingContent("正在登录中");
                setLoadingDiaLog(true);
                // The phone is read again from the field, so any edit made while the judge request
                // ran goes into the login; the timestamp makes each URL different.
                String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + phoneEt.getText().toString()
                        + "&date=" + new Date().getTime();
                Map<String, String> loginMap = LoginUtils.getLoginFromModel(this);
                // The password is sent as newpass, added to the parameter map that
                // LoginUtils.getLoginFromModel builds.
                loginMap.put("newpass", passwordEt.getText().toString());
                HttpCilentManager.getInstance().Login_GET(postUrlString, LOGIN_CODE, loginMap, this);
            } else {
                Intent intent = new Intent(this, SelectUseAreaActivity.class);
                intent.putExtra("phoneStr", phoneEt.getText().toString());
                intent.putExtra("password", passwordEt.getText().toString());
                startActivity(intent);
            }
        } else if (code == LOGIN_CODE) {
            SharedPreferences perferences = getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = perferences.edit();
            // Removes any stored userpwd, and commit writes it synchronously before
            // LoginUtils.loginSuccess handles the result.
            edit.remove("userpwd");
            edit.commit();
            LoginUtils.loginSuccess(this, result, 2, phoneEt.getText().toString());
        } else if (code == WX_TOKEN_CODE) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // A missing or empty openid counts as a failure; otherwise openid and access_token go
            // into the static Utils fields before the mode-3 screen opens.
            if (TextUtils.isEmpty(jsonObject.getString("openid"))) {
                ToastUtils.showShortToast(this, "微信授权失败");
            } else {
                Utils.open_id = jsonObject.getString("openid");
                Utils.access_token = jsonObject.getString("access_token");
                startRegister(3);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Every failed request, whatever its code, only closes the dialog and shows the generic
        // failure message.
        setLoadingDiaLog(false);
        ToastUtils.showShortCenterToast(this, Config.RequestFailure);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the receiver does not outlive this screen.
        unregisterReceiver(wxReceiver);
    }
}
