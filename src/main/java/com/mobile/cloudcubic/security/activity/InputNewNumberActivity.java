/*
 * First step of the same SMS flow: the user types a phone number, the next button is enabled only
 * at 11 characters, and a tap asks the server to send a code to that number. The mode
 * titleNameType, read in onCreateView, picks the title. In mode 0 it also blocks reuse of the
 * logged-in number, which is reported through a reusable hint dialog. When the send reply has
 * status 200, onSuccess opens InputNewCodeActivity with the mode and the number and closes this
 * screen, so the countdown there starts for a code that has already been sent.
 */
package com.mobile.cloudcubic.security.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.activity.TransStatusBarActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

/**
 * 请输入新手机号码
 */

public class InputNewNumberActivity extends TransStatusBarActivity implements View.OnClickListener, TextWatcher, HttpManagerIn {

    /**
     * titleNameType 0 asks for a new number to change to (not the current one). 1 asks for the login
     * number. Either way the typed number is sent an SMS code.
     */
    private TextView nextTv;
    private EditText phoneEt;

    private AlertDialog.Builder albuilder;
    private AlertDialog alertDialog;

    private View v;
    private TextView textTv1;
    private TextView textTv2;
    private TextView offTv;
    private int titleNameType;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_input_number);
        // Defaults to 0, and any value other than 1 also gets the new-number title.
        titleNameType = getIntent().getIntExtra("titleNameType", 0);
        switch (titleNameType) {
            case 0:
                titleName = "请输入新手机号码";
                break;
            case 1:
                titleName = "请输入登录的手机号码";
                break;
            default:
                titleName = "请输入新手机号码";
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        phoneEt = (EditText) findViewById(R.id.et_phone);
        nextTv = (TextView) findViewById(R.id.tv_next);

        nextTv.setOnClickListener(this);
        phoneEt.addTextChangedListener(this);
    }

    @Override
    protected String setTitleName() {
        // Returns the title chosen from the mode in onCreateView.
        return titleName;
    }

    @Override
    protected void backClick() {
        finish();
    }

    private String titleName;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // Compares the raw text with the stored username. Only mode 0 forbids a match;
                // mode 1 sends the code to the current number.
                if (titleNameType == 0 && phoneEt.getText().toString().equals(Utils.getUsername(this))) {
                    showHintDialog("更换的手机号码不能与当前的", "手机号码一致");
                    break;
                }
                setLoadingDiaLog(true);
                // The number goes into the query exactly as typed, with no check beyond the
                // 11-character length that enables the button.
                String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + phoneEt.getText().toString();
                HttpCilentManager.getInstance().GETCODE_GET(postUrlString, GETCODE_CODE, this);
                break;
            case R.id.tv_off:
                // tv_off is the button inside the hint dialog. showHintDialog registers this
                // activity as its listener, so the dialog already exists whenever this case runs.
                alertDialog.dismiss();
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only length is checked: exactly 11 characters enable next, and any other length, such as
        // 10 or 12, disables it again. The characters themselves are not checked here.
        if (editable.toString().length() == 11) {
            nextTv.setEnabled(true);
            nextTv.setTextColor(getResources().getColor(R.color.white));
            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
        } else {
            nextTv.setEnabled(false);
            nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
        }
    }

    /**
     * 手机号错误的dialog
     */
    private void showHintDialog(String name, String addRess) {
        // Builds the dialog and its view on first use and reuses them afterwards; only the two
        // texts change from call to call.
        if (alertDialog == null) {
            albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
            alertDialog = albuilder.create();
            v = LayoutInflater.from(this).inflate(R.layout.security_login_device_sign_out, null);
            textTv1 = (TextView) v.findViewById(R.id.tv_text1);
            textTv2 = (TextView) v.findViewById(R.id.tv_text2);
            textTv2.setTextColor(getResources().getColor(R.color.wuse44));
            offTv = (TextView) v.findViewById(R.id.tv_off);
            offTv.setText("确定");
            offTv.setOnClickListener(this);
            alertDialog.setCanceledOnTouchOutside(true);
        }
        textTv1.setText(name);
        textTv2.setText(addRess);
        alertDialog.show();
        // Sets the inflated layout as the content after show(), on every call, in place of the
        // dialog's default content.
        alertDialog.setContentView(v);
    }

    /**
     * 获取验证码 联网
     */
    private final int GETCODE_CODE = 292;

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        Log.e("InputNetNumberonSuccess", "onSuccess: " + result);
        if (code == GETCODE_CODE) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Only a failure with this exact message is shown straight from the raw JSON;
            // everything else is parsed into JsonResult and handled by its status.
            if (jsonObject.getIntValue("status") != 200 && jsonObject.getString("msg").equals("服务器信息返回错误！")) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                JsonResult loginResulta = JSON.parseObject(result, JsonResult.class);
                // On 200 the number is passed on and this screen finishes; 500 and 501 only show
                // msg, and any other status shows nothing.
                if (loginResulta.status == 200) {
                    Intent intent = new Intent(this, InputNewCodeActivity.class);
                    intent.putExtra("titleNameType", titleNameType);
                    intent.putExtra("phoneStr", phoneEt.getText().toString());
                    startActivity(intent);
                    finish();
                    ToastUtils.showShortToast(this, loginResulta.msg);
                } else if (loginResulta.status == 500) {
                    ToastUtils.showShortToast(this, loginResulta.msg);
                } else if (loginResulta.status == 501) {
                    ToastUtils.showShortToast(this, loginResulta.msg);
                }
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Every failed request shows the same generic text. No request code is checked, because
        // sendsms is the only call made here.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
