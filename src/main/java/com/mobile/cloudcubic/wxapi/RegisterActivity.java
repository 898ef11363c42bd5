/*
 * Runs phone-number registration and password recovery on one screen. The "title" extra from the
 * launching intent decides which submit button is shown. Clicks send requests through
 * HttpCilentManager with an int request code, and the replies come back to onSuccess or onFailure,
 * which branch on that code. Three boolean flags stop a second request of the same kind until its
 * reply or failure sets them again, and the handler runs the resend countdown after a code is
 * sent. A successful registration or recovery is followed by a login request whose reply login()
 * saves to shared preferences before it connects to RongIM with the returned token.
 */
package com.mobile.cloudcubic.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The lint suppression covers the anonymous Handler field below; onDestroy clears its queued
 * messages so countdown ticks stop once the activity is destroyed.
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends Activity implements View.OnClickListener, HttpManagerIn {
    //初始化控件
    private Button mback_btn;
    private AutoCompleteTextView regis_phone_edit;
    private EditText code_phone_edit, new_pwd_edit;
    private Button register_now_btn, submit_btn;
    private TextView mtitle_text, get_code_tx;//顶部标题
    private String title;
    private ProgressDialog dialog;//进度条
    /**
     * Cleared when a code request goes out and set again on a failed request, on a rejected reply,
     * or when the countdown reaches zero, so after a successful send the link stays locked for the
     * whole countdown.
     */
    private boolean codeEan = true;//判断获取验证码是否可用
    /**
     * Cleared just before the register POST and set again at the start of the REGISTER_CODE reply
     * or on its failure.
     */
    private boolean regEan = true;//判断是否可以注册
    /**
     * Cleared before the recovery POST and set again in either callback for GETPWD_CODE.
     */
    private boolean subimitEan = true;//判断是否可以提交
    /**
     * The request codes are passed to HttpCilentManager with each request and come back unchanged
     * in onSuccess and onFailure, which is how replies are told apart.
     */
    private final int REGISTER_CODE = 291;//注册
    private final int GETCODE_CODE = 292;//获取验证码
    private final int GETPWD_CODE = 293;//找回密码
    /**
     * Tags the login request sent after a successful registration or recovery; its reply goes to
     * login().
     */
    private final int LOGIN_CODE = 294;
    /**
     * Seconds left in the resend countdown: 180 after a fresh send, or the server's seconde when a
     * code was already sent, and the handler takes one off each second.
     */
    private int time;
    /**
     * Holds the msg of the last successful registration reply; the 732 branches show it again.
     */
    private String regMsg;
    /**
     * Parameters sent with every Login_GET: PhoneVersion is set in onCreate, and newpass is
     * written just before each login request.
     */
    private Map<String, String> LoginMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.login_register_main);
        // The launching intent must carry a "data" bundle with a "title" string; it becomes the
        // header text and chooses the mode below.
        title = getIntent().getBundleExtra("data").getString("title");
        mback_btn = (Button) findViewById(R.id.mback_btn);
        mtitle_text = (TextView) findViewById(R.id.mtitle_text);
        get_code_tx = (TextView) findViewById(R.id.get_code_tx);
        regis_phone_edit = (AutoCompleteTextView) findViewById(R.id.regis_phone_edit);
        code_phone_edit = (EditText) findViewById(R.id.code_phone_edit);
        new_pwd_edit = (EditText) findViewById(R.id.new_pwd_edit);
        register_now_btn = (Button) findViewById(R.id.register_now_btn);
        submit_btn = (Button) findViewById(R.id.submit_btn);

        LoginMap = new HashMap<>();
        String pkName = getPackageName();
        String versionName = "";
        try {
            // If the lookup fails, versionName stays empty and PhoneVersion is still sent with an
            // empty version part.
            versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String fromModel = "System:" + android.os.Build.BRAND + ",Model:"
                + android.os.Build.MODEL;
        // PhoneVersion has the form Android:<versionName>,System:<brand>,Model:<model>, and it
        // goes out with every code and login request.
        LoginMap.put("PhoneVersion", "Android:" + versionName + "," + fromModel);
        mtitle_text.setText(title);
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        // Only the exact titles 注册 and 找回密码 make a button visible here; any other title makes
        // neither visible.
        if (title.equals("注册")) {
            register_now_btn.setVisibility(View.VISIBLE);
        } else if (title.equals("找回密码")) {
            submit_btn.setVisibility(View.VISIBLE);
        }
        get_code_tx.setOnClickListener(this);
        mback_btn.setOnClickListener(this);
        register_now_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn://提交
                // Utils.sethost is given the phone number before each request; login() later saves
                // Utils.getHost() next to the token.
                Utils.sethost(regis_phone_edit.getText().toString());
                // The code must pass Utils.isInteger and be exactly six characters long, so a
                // five-digit entry gets the toast below. Only after that are the password and the
                // busy flag checked.
                if (Utils.isInteger(code_phone_edit.getText().toString()) && code_phone_edit.getText().toString().length() == 6) {
                    if (new_pwd_edit.getText().toString().length() == 0) {
                        ToastUtils.showShortToast(RegisterActivity.this, "请输入密码！");
                        return;
                    }
                    // A second tap while recovery is pending sends nothing.
                    if (subimitEan) {
                        subimitEan = false;
                        dialog.setTitle("找回密码");
                        dialog.setMessage("正在提交，请稍后");
                        dialog.setCanceledOnTouchOutside(true);
                        // setCancelable(false) is applied last, so the back key cannot close the
                        // dialog and it stays until a callback calls isDismiss().
                        dialog.setCancelable(false);
                        dialog.show();
                        //发送到服务器
                        String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=updatepass&mobile=" + Uri.encode(regis_phone_edit.getText().toString())
                                + "&updateType=find&mobilecode=" + Uri.encode(code_phone_edit.getText().toString());
                        // Phone and code go URL-encoded in the query string, while the new
                        // password goes in the POST body.
                        Map<String, String> passMap = new HashMap<>();
                        passMap.put("newpass", new_pwd_edit.getText().toString());
                        HttpCilentManager.getInstance().volleyStringRequest_POST(postUrlString, GETPWD_CODE, passMap, this);
                    }
                } else {
                    ToastUtils.showShortToast(RegisterActivity.this, "请输入正确的验证码！");
                }

                break;
            case R.id.mback_btn://返回
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.get_code_tx://获取验证码
                // codeEan is cleared before the number is checked and set again if the number is
                // rejected, so only a valid number leaves the link locked while the request is
                // pending.
                if (codeEan) {//如果可用
                    codeEan = false;
                    if (Validator.isMobile(regis_phone_edit.getText().toString())) {
                        Utils.sethost(regis_phone_edit.getText().toString());
                        String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + regis_phone_edit.getText().toString();
                        HttpCilentManager.getInstance().Login_GET(postUrlString, GETCODE_CODE, LoginMap, RegisterActivity.this);
                    } else {
                        codeEan = true;
                        ToastUtils.showShortToast(RegisterActivity.this, "请填写正确的手机号码！");
                    }
                }
                break;
            case R.id.register_now_btn://现在注册
                // Phone and password length are checked here, but the verification code is not;
                // whatever was typed is sent as mobilecode.
                if (!Validator.isMobile(regis_phone_edit.getText().toString())) {
                    ToastUtils.showShortToast(RegisterActivity.this, "请输入正确的手机号码！");
                    return;
                }
                if (new_pwd_edit.getText().toString().length() == 0) {
                    ToastUtils.showShortToast(RegisterActivity.this, "请输入密码！");
                    return;
                } else if (new_pwd_edit.getText().toString().length() < 6) {
                    ToastUtils.showShortToast(RegisterActivity.this, "密码不可少于6位！");
                    return;
                }
                // The dialog is shown before the regEan check, so a repeat tap while a
                // registration is pending shows it again without sending a second request.
                dialog.setTitle("注册");
                dialog.setMessage("正在注册，请稍后");
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();
                if (regEan) {//注册可用
                    regEan = false;
                    Utils.sethost(regis_phone_edit.getText().toString());
                    // date holds the current time in milliseconds, so each request URL is
                    // different.
                    String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=reg&mobile=" + regis_phone_edit.getText().toString()
                            + "&mobilecode=" + code_phone_edit.getText().toString() + "&date=" + new Date().getTime();
                    Map<String, String> passMap = new HashMap<>();
                    // Both newpass and newpass2 get the same text, since the screen has only one
                    // password field.
                    passMap.put("newpass2", new_pwd_edit.getText().toString());
                    passMap.put("newpass", new_pwd_edit.getText().toString());
                    HttpCilentManager.getInstance().volleyStringRequest_POST(postUrlString, REGISTER_CODE, passMap, RegisterActivity.this);
                }
                break;
        }
    }

    /**
     * Message 30 is the countdown tick: each tick takes one off time, updates the label and posts
     * itself again a second later. For example, time 180 shows 179 after the first tick. At 0 the
     * label resets and codeEan is set again. Message 3 shows the msg field of the JSON string in
     * msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 30://验证码倒计时
                    Resources res = getResources();
                    if (time == 0) {
                        get_code_tx.setText("获得验证码");
                        get_code_tx.setTextColor(res.getColor(R.color.wuse6));
                        codeEan = true;
                    } else {
                        // The pre-decrement shows the new value: from 1 it shows 0, and the next
                        // tick takes the time == 0 branch.
                        get_code_tx.setText("(" + (--time) + "秒)重发");
                        handler.sendEmptyMessageDelayed(30, 1000);
                    }
                    break;
                case 3:
                    JSONObject josnobj = Utils.jsonIsTrue(msg.obj.toString());
                    ToastUtils.showShortToast(RegisterActivity.this, josnobj.getString("msg"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each branch first parses the body loosely with Utils.jsonIsTrue and goes on to the typed
     * JsonResult parse only when status is 200.
     */
    @Override
    public void onSuccess(String result, int code) {
        if (code == REGISTER_CODE) {//注册
            regEan = true;
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // A non-200 status ends registration with the server's msg, and the dialog is closed
            // first.
            if (jsonObject.getIntValue("status") != 200) {
                isDismiss();
                ToastUtils.showShortToast(RegisterActivity.this, jsonObject.getString("msg"));
            } else {
                JsonResult loginResultt = JSON.parseObject(result, JsonResult.class);
                // On success the dialog closes and a login starts with the same phone number and
                // the password just registered.
                if (loginResultt.status == 200) {
                    isDismiss();
                    regMsg = loginResultt.msg;
                    ToastUtils.showShortToast(RegisterActivity.this, regMsg);
                    //登录
                    String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + regis_phone_edit.getText().toString()
                            + "&date=" + new Date().getTime();
                    // newpass in LoginMap is overwritten before each login, so the password now in
                    // the field is sent.
                    LoginMap.put("newpass", new_pwd_edit.getText().toString());
                    HttpCilentManager.getInstance().Login_GET(postUrlString, LOGIN_CODE, LoginMap, RegisterActivity.this);
                } else {
                    ToastUtils.showShortToast(RegisterActivity.this, loginResultt.msg);
                }
                isDismiss();
            }
        } else if (code == GETPWD_CODE) {//找回密码
            isDismiss();
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // The flag is set again before parsing, so another recovery can be sent whatever the
            // reply says.
            subimitEan = true;
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(RegisterActivity.this, jsonObject.getString("msg"));
            } else {
                JsonResult loginResullt = JSON.parseObject(result, JsonResult.class);
                if (loginResullt.status == 200) {
                    ToastUtils.showShortToast(RegisterActivity.this, loginResullt.msg);
                    //登录
                    String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + regis_phone_edit.getText().toString()
                            + "&date=" + new Date().getTime();
                    LoginMap.put("newpass", new_pwd_edit.getText().toString());
                    HttpCilentManager.getInstance().Login_GET(postUrlString, LOGIN_CODE, LoginMap, RegisterActivity.this);
                }
                isDismiss();
            }
        } else if (code == GETCODE_CODE) {//获取验证码
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // 500 with seconde means a code was already sent and seconde is the wait left; any other
            // 500 (e.g. an empty or unparseable answer from jsonIsTrue) is a failure.
            if (jsonObject.getIntValue("status") != 200 && !(jsonObject.getIntValue("status") == 500 && jsonObject.getIntValue("seconde") > 0)) {
                codeEan = true;
                ToastUtils.showShortToast(RegisterActivity.this, jsonObject.getString("msg"));
            } else {
                JsonResult loginResulta = JSON.parseObject(result, JsonResult.class);
                Resources resour = getResources();
                // Fresh send: the countdown starts at 180 seconds.
                if (loginResulta.status == 200) {
                    time = 180;
                    get_code_tx.setText("(" + time + "秒)重发");
                    get_code_tx.setTextColor(resour.getColor(R.color.wuse1));
                    // Only the first tick is posted here; after that the handler posts itself
                    // again until time reaches 0.
                    handler.sendEmptyMessageDelayed(30, 1000);
                    ToastUtils.showShortToast(RegisterActivity.this, loginResulta.msg);
                } else if (loginResulta.status == 500) {
                    time = loginResulta.seconde;
                    get_code_tx.setText("(" + time + "秒)重发");
                    get_code_tx.setTextColor(resour.getColor(R.color.wuse1));
                    handler.sendEmptyMessageDelayed(30, 1000);
                    ToastUtils.showShortToast(RegisterActivity.this, loginResulta.msg);
                }
            }
        } else if (code == LOGIN_CODE) {
            // Passing 2 makes login() save the phone number, token and host to shared preferences.
            login(result, 2);
        } else if (code == 732) {
            isDismiss();
            ToastUtils.showShortToast(this, regMsg);
            //登录
            String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + regis_phone_edit.getText().toString()
                    + "&date=" + new Date().getTime();
            LoginMap.put("newpass", new_pwd_edit.getText().toString());
            HttpCilentManager.getInstance().Login_GET(postUrlString, LOGIN_CODE, LoginMap, RegisterActivity.this);
        }
    }

    /**
     * Failures set the matching flag again, close the dialog and show a fixed message. The
     * code-request branch has no dismiss because that request never shows the dialog.
     */
    @Override
    public void onFailure(Object obj, int code) {
        if (code == REGISTER_CODE) {//注册请求失败
            regEan = true;
            isDismiss();
            Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_SHORT).show();
        } else if (code == GETPWD_CODE) {//找回密码请求失败
            subimitEan = true;
            isDismiss();
            Toast.makeText(getApplicationContext(), "找回密码失败", Toast.LENGTH_SHORT).show();
        } else if (code == GETCODE_CODE) {//获取验证码失败
            codeEan = true;
            Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
        } else if (code == 732) {
            isDismiss();
            ToastUtils.showShortToast(this, regMsg);
            //登录
            String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + regis_phone_edit.getText().toString()
                    + "&date=" + new Date().getTime();
            LoginMap.put("newpass", new_pwd_edit.getText().toString());
            HttpCilentManager.getInstance().Login_GET(postUrlString, LOGIN_CODE, LoginMap, RegisterActivity.this);
        }
    }

    /**
     * Parses the login reply. On status 200 with hh 2 it saves the phone number, token and current
     * host under the "cloudcubic" preferences, then connects RongIM with the token. The activity
     * finishes only from the connect success callback; onTokenIncorrect and onError only close the
     * dialog, and the user stays on this screen.
     */
    private void login(String json, int hh) {
        JSONObject jsonObject = Utils.jsonIsTrue(json);
        if (jsonObject.getIntValue("status") != 200) {
            ToastUtils.showShortToast(RegisterActivity.this, jsonObject.getString("msg"));
        } else {
            JsonResult loginResult = JSON.parseObject(json, JsonResult.class);
            if (loginResult.status == 200) {//登录成功
                if (hh == 2) {
                    final SharedPreferences perferences = getSharedPreferences("cloudcubic", MODE_PRIVATE);
                    SharedPreferences.Editor edit = perferences.edit();
                    edit.putString("username", regis_phone_edit.getText().toString());
                    // The password is not saved, and any userpwd from an earlier session is
                    // removed.
                    edit.remove("userpwd");
                    edit.putString("token", loginResult.token);
                    edit.putString("host", Utils.getHost());
                    // commit writes synchronously, so the values are stored before RongIM.connect
                    // is called.
                    edit.commit();
                }
                RongIM.connect(loginResult.token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        isDismiss();
                        DialogBox.alert(RegisterActivity.this, "登录失败");
                    }

                    @Override
                    public void onSuccess(String s) {
                        SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
                        BRConstants.sendBroadcastActivity(RegisterActivity.this, new String[]{"RongCloud.get"});
                        // Utils.New_Im works as a one-shot flag: when it is set, it is cleared and
                        // MainActivity is opened; otherwise this screen just closes.
                        if (Utils.New_Im) {
                            Utils.New_Im = false;
                            isDismiss();
                            startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                            RegisterActivity.this.overridePendingTransition(0, 0);
                            finish();
                        } else {
                            isDismiss();
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        isDismiss();
                    }
                });
            } else {
                isDismiss();
                Toast.makeText(getApplicationContext(), loginResult.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown ticks so the handler stops updating views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Closes the single progress dialog shared by registration, recovery and login.
     */
    private void isDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
