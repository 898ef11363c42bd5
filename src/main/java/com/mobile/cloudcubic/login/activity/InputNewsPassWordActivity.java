/*
 * Takes a password after the phone and code step and, according to the mActivityType extra, resets
 * the password (1), binds a QQ login (2) or binds a WeChat login (3). A text watcher enables the
 * next button only for passwords that pass the format rules, and an input filter strips spaces.
 * onClick sends the request for the type, using one shared LoginMap that already holds the device
 * description. onSuccess chains a login request after a successful reset. Login and bind responses
 * clear the stored "userpwd" and go to LoginUtils.loginSuccess. subimitEan blocks repeated reset
 * submits until a response or failure arrives.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 输入新密码
 */
public class InputNewsPassWordActivity extends TransStatusBarActivity implements HttpManagerIn,View.OnClickListener {
    /**
     * code is the verification code from the intent, sent as "mobilecode"; onSuccess and onFailure
     * shadow it with their own code parameter.
     */
    private String phoneStr, code;
    /**
     * With the default 0, none of the label or request branches run.
     */
    private int mActivityType;
    private TextView nextTv,mRegServiceNextTx;
    private EditText passwordEt;
    private ImageView showPasswordIv;
    private LinearLayout mRegServiceLinear;
    /**
     * showStatus is true while the password is shown as plain text; subimitEan is cleared on a
     * reset submit and set again in onSuccess or onFailure for GETPWD_CODE.
     */
    private boolean showStatus = false,subimitEan=true;
    /**
     * These tags are matched in onSuccess and onFailure; LOGIN_CODE is used only for the login
     * that follows a successful reset.
     */
    private final int GETPWD_CODE = 293, LOGIN_CODE = 294, BINDQQ_LOGIN_CODE=297,BINDWEICHAT_LOGIN_CODE=295;
    /**
     * One map serves every request, so keys put earlier, such as "newpass2", stay in it for later
     * calls.
     */
    private Map<String,String>LoginMap=new HashMap<>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_inputpassword_layout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        phoneStr = getIntent().getStringExtra("phoneStr");
        mActivityType = getIntent().getIntExtra("mActivityType", 0);
        code = getIntent().getStringExtra("code");
        String pkName = this.getPackageName();
        String versionName = "";
        try {
            // If the lookup throws, versionName stays "", giving "Android:,System:..." in the map.
            versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String fromModel="System:"+ Build.BRAND+ ",Model:"+Build.MODEL;
        // The value takes the form "Android:<versionName>,System:<brand>,Model:<model>" and is
        // sent with every request.
        LoginMap.put("PhoneVersion","Android:"+versionName+","+fromModel);
        hideBack();
        initViews();
    }

    private void initViews() {
        //默认隐藏了注册服条款
        mRegServiceNextTx = (TextView) findViewById(R.id.reg_service_next_tx);
        mRegServiceLinear = (LinearLayout) findViewById(R.id.reg_service_linear);
        mRegServiceNextTx.setVisibility(View.GONE);
        mRegServiceLinear.setVisibility(View.GONE);
        nextTv = (TextView) findViewById(R.id.tv_next);
        // Type 1 labels the button for saving the new password, type 2 for QQ binding and type 3
        // for WeChat binding.
        if (mActivityType == 1) {
            nextTv.setText("保存新密码");
        } else if (mActivityType == 2) {
            nextTv.setText("绑定QQ登录");
        } else if (mActivityType == 3) {
            nextTv.setText("绑定微信登录");
        }
        passwordEt = (EditText) findViewById(R.id.et_password);
        showPasswordIv = (ImageView) findViewById(R.id.iv_password_show);
        showPasswordIv.setOnClickListener(this);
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
                // An empty field hides the eye icon; 1–5 characters disable next. From 6
                // characters, next stays disabled if the whole text is 6–16 digits, 6–16 Latin
                // letters, or passes Validator.isChinese. Example: "123456" disables, "abc123"
                // enables, and 17 digits matches neither pattern and so enables.
                if (s.toString().length() > 0) {
                    showPasswordIv.setVisibility(View.VISIBLE);
                    if (s.toString().length() > 5) {
                        //纯数字、纯字母或中文的密码不可提交
                        String regExp = "^[0-9]{6,16}$";
                        String demo = "^[a-zA-Z]{6,16}$";
                        if (Pattern.matches(regExp, s.toString()) || Pattern.matches(demo, s.toString())|| Validator.isChinese(s.toString())) {
                            nextTv.setEnabled(false);
                            nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                        } else {
                            nextTv.setEnabled(true);
                            nextTv.setTextColor(getResources().getColor(R.color.white));
                            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
                        }
                    } else {
                        nextTv.setEnabled(false);
                        nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                        nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                    }
                } else {
                    showPasswordIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Spaces are removed from the inserted text and a toast is shown; returning null keeps the
        // insertion unchanged. Pasting "ab c" inserts "abc".
        InputFilter filter = new InputFilter(){
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                if (text.contains(" ")) {
                    ToastUtils.showShortCenterToast(InputNewsPassWordActivity.this,"密码暂不支持空格");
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
                if (showStatus) {
                    // Changing the input type moves the cursor, so the selection is put back at
                    // the end of the text each time.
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
                // The loading dialog opens before the type check, whichever branch runs.
                setLoadingDiaLog(true);
                setLoadingContent("正在提交中");
                if (mActivityType == 1) {
                    // Only the reset branch is guarded by subimitEan; the bind branches send on
                    // every click.
                    if(subimitEan){
                        subimitEan=false;
                        Utils.sethost(phoneStr);
                        // 密码
                        final String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=updatepass&mobile="+phoneStr+"&updateType=find&mobilecode="+code;
                        LoginMap.put("newpass", passwordEt.getText().toString());
                        HttpCilentManager.getInstance().Login_GET(postUrlString, GETPWD_CODE, LoginMap, this);
                    }
                } else if (mActivityType == 2) {
                    // QQ 绑定登录
                    final String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=binduser&mobile=" + phoneStr+"&openid="+Utils.open_id+ "&mobilecode=" + code
                            + "&date=" + new Date().getTime();
                    // Binding sends the same password under both "newpass2" and "newpass".
                    LoginMap.put("newpass2", passwordEt.getText().toString());
                    LoginMap.put("newpass", passwordEt.getText().toString());
                    HttpCilentManager.getInstance().Login_GET(postUrlString, BINDQQ_LOGIN_CODE, LoginMap, InputNewsPassWordActivity.this);
                } else if (mActivityType == 3) {
                    // 微信 绑定登录
                    final String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=binduser&type=2&mobile=" + phoneStr+"&openid="+Utils.open_id+ "&mobilecode=" + code
                            + "&date=" + new Date().getTime();
                    LoginMap.put("newpass2", passwordEt.getText().toString());
                    LoginMap.put("newpass", passwordEt.getText().toString());
                    HttpCilentManager.getInstance().Login_GET(postUrlString, BINDWEICHAT_LOGIN_CODE, LoginMap, InputNewsPassWordActivity.this);
                }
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
        if (code == GETPWD_CODE){
            JsonResult loginResullt;
            // subimitEan is reset before the status check, so a rejected reset can be submitted
            // again.
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            subimitEan=true;
            if(jsonObject.getIntValue("status")!=200){
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }else{
                // The same result is parsed again into JsonResult after the status has already
                // been read as 200.
                loginResullt = JSON.parseObject(result, JsonResult.class);
                if (loginResullt.status == 200) {
                    ToastUtils.showShortToast(this, loginResullt.msg);
                    final String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + phoneStr + "&date=" + new Date().getTime();
                    // The follow-up login reuses the shared map with the password re-read from the
                    // field.
                    LoginMap.put("newpass", passwordEt.getText().toString());
                    HttpCilentManager.getInstance().Login_GET(postUrlString, LOGIN_CODE, LoginMap, InputNewsPassWordActivity.this);
                }
            }
        } else if (code == LOGIN_CODE || code == BINDQQ_LOGIN_CODE || code==BINDWEICHAT_LOGIN_CODE) {
            SharedPreferences perferences = getSharedPreferences("cloudcubic", 0);
            SharedPreferences.Editor edit = perferences.edit();
            edit.remove("userpwd");
            edit.commit();
            Utils.sethost(phoneStr);
            LoginUtils.loginSuccess(this, result, 2,phoneStr);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A failed LOGIN_CODE request only closes the dialog, with no toast.
        setLoadingDiaLog(false);
        if (code == GETPWD_CODE) {
            subimitEan=true;
            ToastUtils.showShortToast(this, "找回密码失败，请重试");
        } else if (code == BINDQQ_LOGIN_CODE) {
            ToastUtils.showShortToast(this, "绑定QQ登录失败，请重试");
        } else if (code==BINDWEICHAT_LOGIN_CODE){
            ToastUtils.showShortToast(this, "绑定微信登录失败，请重试");
        }
    }
}
