/*
 * Collects a password for a phone number that arrived with a verification code, then runs a chain
 * of requests: register, check the number, then either log in or move on to picking a use area. A
 * text watcher enables the next button, and an input filter strips spaces as they are typed.
 * onClick sends the registration request with REGISTER_CODE. onSuccess dispatches on the request
 * code: a 291 reply triggers the 732 check, and a 732 reply either sends the 294 login or starts
 * SelectUseAreaActivity. regEan is shared by onClick, onSuccess and onFailure so that only one
 * registration request is pending at a time.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.mine.RegistrationAgreementActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class InputPassWordActivity extends TransStatusBarActivity implements HttpManagerIn, View.OnClickListener {

    private TextView nextTv, serviceTx;
    private EditText passwordEt;
    private ImageView showPasswordIv;
    private String phoneStr;
    /**
     * Verification code taken from the starting intent; it is sent only once, as mobilecode in the
     * registration URL.
     */
    private String code;

    /**
     * True while the password is shown as plain text; each tap on the eye icon flips it after
     * switching the input type.
     */
    private boolean showStatus = false;// 显示密码状态

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_inputpassword_layout);
    }

    /**
     * True when a registration may be sent. onClick clears it before sending, and the
     * REGISTER_CODE branches of onSuccess and onFailure set it back, so repeated taps on next send
     * at most one request at a time.
     */
    private boolean regEan = true;
    /**
     * Request codes handed to HttpCilentManager and returned to onSuccess and onFailure to tell
     * replies apart; the 732 registration check uses its code inline.
     */
    private final int REGISTER_CODE = 291;//注册
    private final int LOGIN_CODE    = 294;//登录

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        phoneStr = getIntent().getStringExtra("phoneStr");
        code = getIntent().getStringExtra("code");
        hideBack();
        initViews();
    }

    private void initViews() {
        nextTv = (TextView) findViewById(R.id.tv_next);
        serviceTx = (TextView) findViewById(R.id.service_tx);
        passwordEt = (EditText) findViewById(R.id.et_password);
        showPasswordIv = (ImageView) findViewById(R.id.iv_password_show);
        showPasswordIv.setOnClickListener(this);
        serviceTx.setOnClickListener(this);
        nextTv.setOnClickListener(this);

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the eye icon is updated when the field becomes empty; the button's enabled
                // state is changed only for non-empty text.
                if (s.toString().length() > 0) {
                    showPasswordIv.setVisibility(View.VISIBLE);
                    // Text of one to five characters always leaves next disabled.
                    if (s.toString().length() > 5) {
                        // From six characters on, a password made only of digits (such as
                        // "123456"), only of Latin letters ("abcdefg"), or accepted by
                        // Validator.isChinese keeps next disabled. A mix such as "abc123" enables
                        // it.
                        if (Pattern.matches("^[0-9]{6,16}$", s.toString())||Pattern.matches("^[a-zA-Z]{6,16}$", s.toString())||Validator.isChinese(s.toString())){
                            nextTv.setEnabled(false);
                            nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                        }else {
                            nextTv.setEnabled(true);
                            nextTv.setTextColor(getResources().getColor(R.color.white));
                            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
                        }
                    }else {
                        nextTv.setEnabled(false);
                        nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                        nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                    }
                } else {
                    showPasswordIv.setVisibility(View.INVISIBLE);
                }
            }
        });

        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Only the inserted range source[start, end) is checked. Returning the stripped
                // text replaces that insertion, while null keeps it as typed. For example, pasting
                // "ab c" inserts "abc" and shows the toast.
                String text = source.subSequence(start, end).toString();
                if (text.contains(" ")) {
                    ToastUtils.showShortCenterToast(InputPassWordActivity.this, "密码暂不支持空格");
                    return text.replace(" ", "");
                }
                return null;
            }
        };

        passwordEt.setFilters(new InputFilter[]{filter});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password_show:
                // Switches between the hidden and visible password input types, and moves the
                // cursor back to the end of the text after the type changes.
                if (showStatus) {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = passwordEt.getText();
                    Selection.setSelection(etable, etable.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_hide_n));
                } else {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = passwordEt.getText();
                    Selection.setSelection(etable, etable.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_show_n));
                }
                showStatus = !showStatus;
                break;
            case R.id.tv_next:
                // The loading dialog opens on every tap, even when regEan is false and nothing is
                // sent; the reply to the pending request closes it.
                setLoadingDiaLog(true);
                setLoadingContent("正在注册中");
                if (regEan){
                    /**
                     * 注册
                     */
                    regEan = false;
                    Utils.sethost(phoneStr);
                    // Mobile number and code travel in the query string together with the current
                    // time in milliseconds, while the password goes in the request map.
                    String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=" +
                            "reg&mobile=" + phoneStr + "&mobilecode=" + code + "&date=" + new Date().getTime();
                    // The map from LoginUtils.getLoginFromModel is extended with the same password
                    // under both newpass2 and newpass.
                    Map<String, String> regMap = LoginUtils.getLoginFromModel(this);
                    regMap.put("newpass2", passwordEt.getText().toString());
                    regMap.put("newpass", passwordEt.getText().toString());
                    HttpCilentManager.getInstance().Login_GET(postUrlString, REGISTER_CODE, regMap, this);
                }
                break;
            case R.id.service_tx:
                // Opens the agreement page, passing its title inside a Bundle under the "data"
                // extra.
                Intent regist = new Intent(this, RegistrationAgreementActivity.class);
                Bundle datadd = new Bundle();
                datadd.putString("title", "注册协议");
                regist.putExtra("data", datadd);
                startActivity(regist);
                break;
        }
    }

    @Override
    protected String setTitleName() {
        return "请输入密码";
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Re-enables registration before the reply is checked, so a rejected registration can be
        // retried with the next tap.
        if (code == REGISTER_CODE){
            regEan = true;
            // Status is checked twice, once on the JSONObject from Utils.jsonIsTrue and once on
            // the JsonResult parse. Only when both report 200 is the 732 check sent.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                JsonResult loginResultt = JSON.parseObject(result, JsonResult.class);
                if (loginResultt.status == 200){
                    ToastUtils.showShortToast(this, loginResultt.msg);
                    setLoadingDiaLog(true);
                    Map<String, String> pam = new HashMap<>();
                    pam.put("mobile", phoneStr);
                    // Sends the mobile number to judgequery under code 732; that reply decides
                    // between logging in and choosing a use area.
                    HttpCilentManager.getInstance().SUBMITGETCODE_POST("/mobileHandle/users/UsersInfo.ashx?action=judgequery", 732, pam, this);
                } else {
                    ToastUtils.showShortToast(this, loginResultt.msg);
                }
            }
        }else if(code==LOGIN_CODE){
            // Login reply: the stored "userpwd" entry is removed from the "cloudcubic" preferences
            // with a synchronous commit before the result goes to LoginUtils.loginSuccess.
            SharedPreferences perferences = getSharedPreferences("cloudcubic",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = perferences.edit();
            edit.remove("userpwd");
            edit.commit();
            Utils.sethost(phoneStr);
            LoginUtils.loginSuccess(this, result, 2, phoneStr);
        }else if (code == 732) {// 检测注册
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                // An isResult of 1 logs in at once with the password in the field. Any other value
                // opens SelectUseAreaActivity with the phone and password, and later screens use
                // them to log in.
                if (jsonObject.getIntValue("isResult") == 1) {
                    setLoadingContent("正在登录中");
                    setLoadingDiaLog(true);
                    String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + phoneStr +
                            "&date=" + new Date().getTime();
                    Map<String, String> loginMap = LoginUtils.getLoginFromModel(this);
                    loginMap.put("newpass", passwordEt.getText().toString());
                    HttpCilentManager.getInstance().Login_GET(postUrlString, LOGIN_CODE, loginMap, this);
                } else {
                    Intent intent = new Intent(this, SelectUseAreaActivity.class);
                    intent.putExtra("phoneStr", phoneStr);
                    intent.putExtra("password", passwordEt.getText().toString());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only REGISTER_CODE resets regEan; a failed 732 check or 294 login just closes the dialog
        // and shows the toast.
        setLoadingDiaLog(false);
        // allow registering again after a failed request
        if (code == REGISTER_CODE) {
            regEan = true;
        }
        ToastUtils.showShortCenterToast(InputPassWordActivity.this, Config.RequestFailure);
    }
}
