/*
 * Asks for the user's real name, saves it with an updatedetails request, then logs in with the
 * phone and password passed in the intent. onClick checks that the name is not empty and posts it
 * with request code 20872. On a 200 status, onSuccess sends the login with code 357. The login
 * reply clears the stored "userpwd" entry and hands over to LoginUtils.loginSuccess. onFailure
 * treats either request the same way, closing the dialog and showing a toast.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InputUserNameActivity extends TransStatusBarActivity implements View.OnClickListener, HttpManagerIn {

    private EditText userNameEt;
    private ImageView clearUsernameIV;
    private TextView nextTv;
    private String phoneStr;
    /**
     * phoneStr and password both come from the starting intent. SelectUseIdentityActivity starts
     * this screen without extras, so in that path both are null.
     */
    private String password;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_input_username_layout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        phoneStr = getIntent().getStringExtra("phoneStr");
        password = getIntent().getStringExtra("password");
        initViews();
    }

    private void initViews() {
        userNameEt = (EditText) findViewById(R.id.et_user_name);
        clearUsernameIV = (ImageView) findViewById(R.id.iv_clear_username);
        nextTv = (TextView) findViewById(R.id.tv_next);
        clearUsernameIV.setOnClickListener(this);
        nextTv.setOnClickListener(this);

        userNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher only ever shows the clear icon; only the clear button hides it
                // again.
                if (s.toString().length() > 0) clearUsernameIV.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_username:
                userNameEt.setText("");
                clearUsernameIV.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_next:
                // An empty name stops here with a toast, before any dialog opens or any request is
                // sent.
                if (TextUtils.isEmpty(userNameEt.getText().toString())) {
                    ToastUtils.showShortCenterToast(InputUserNameActivity.this,"请输入您的姓名");
                    return;
                }
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("realName", userNameEt.getText().toString());
                // 20872 is the request code that onSuccess matches to recognise the reply to the
                // name update.
                HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/users/UsersInfo.ashx?action=updatedetails", 20872, map, this);
                break;
        }
    }

    @Override
    protected String setTitleName() {
        return "请问如何称呼您呢？";
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20872) {//修改我的个人信息
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // Only a 200 status goes on to log in; otherwise the server's msg is shown and the
            // user stays on this screen.
            if (josnobj.getIntValue("status") == 200) {
                setLoadingContent("正在登录中");
                setLoadingDiaLog(true);
                String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + phoneStr +
                        "&date=" + new Date().getTime();
                Map<String, String> loginMap = LoginUtils.getLoginFromModel(this);
                // The password passed in from the intent is sent as newpass, the key the
                // registration screen also uses for login.
                loginMap.put("newpass", password);
                HttpCilentManager.getInstance().Login_GET(postUrlString, 357, loginMap, this);
            } else {
                ToastUtils.showShortCenterToast(InputUserNameActivity.this, josnobj.getString("msg"));
            }
        }else if (code == 357){

            // Same completion as the registration screen: the stored "userpwd" is removed with a
            // synchronous commit before LoginUtils.loginSuccess takes the login result.
            SharedPreferences perferences = getSharedPreferences("cloudcubic",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = perferences.edit();
            edit.remove("userpwd");
            edit.commit();
            Utils.sethost(phoneStr);
            LoginUtils.loginSuccess(this, result, 2, phoneStr);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortCenterToast(InputUserNameActivity.this, Config.RequestFailure);
    }
}
