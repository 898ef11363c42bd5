/*
 * Screen for choosing a new password. An InputFilter strips spaces as they are entered, and a
 * TextWatcher enables next only for passwords of at least six characters that pass isMatches. The
 * eye icon switches the field between masked and visible text, and showStatus records which state
 * it is in so the next click switches the right way. The password is sent in the POST body of an
 * updatepass request for the logged-in username, and the reply arrives in onSuccess tagged with
 * UPDATEPASS_CODE.
 */
package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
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

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.activity.TransStatusBarActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 输入新密码的界面
 */

public class InputSecurityPassWordActivity extends TransStatusBarActivity implements View.OnClickListener, HttpManagerIn {

    /**
     * New-password screen. "next" sends the typed password (updatepass) and opens
     * AccountProtectActivity once the server accepts it; otherwise its msg is shown.
     */
    private TextView nextTv;
    private EditText passwordEt;
    private ImageView showPasswordIv;

    /**
     * Starts false because the field begins masked.
     */
    private boolean showStatus = false;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_input_password_activity);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        nextTv = (TextView) findViewById(R.id.tv_next);
        passwordEt = (EditText) findViewById(R.id.et_password);
        showPasswordIv = (ImageView) findViewById(R.id.iv_password_show);
        showPasswordIv.setOnClickListener(this);
        nextTv.setOnClickListener(this);

        // 监听输入框
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // More than 5 characters means at least 6, the lower bound of both patterns in
                // isMatches; shorter text always disables next.
                if (editable.toString().length()>5){
                    if (isMatches(editable)) {
                        nextTv.setEnabled(true);
                        nextTv.setTextColor(getResources().getColor(R.color.white));
                        nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
                    }else{
                        nextTv.setEnabled(false);
                        nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                        nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                    }
                }else{
                    nextTv.setEnabled(false);
                    nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                    nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                }
            }
        });
        // 监听空格
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // Spaces are removed from any inserted text (typed, spanned or pasted); null keeps
                // input without spaces.
                String text = source.subSequence(start, end).toString();
                if (text.contains(" ")) {
                    ToastUtils.showShortCenterToast(InputSecurityPassWordActivity.this,"密码暂不支持空格");
                    return text.replace(" ", "");
                }
                return null;
            }
        };
        // setFilters replaces the field's filter array, so the space filter is the only filter in
        // force afterwards.
        passwordEt.setFilters(new InputFilter[] { filter });
    }

    /**
     * Returns false when the whole text is only digits or only letters, 6 to 16 of them, and true
     * otherwise. Examples: "123456" and "abcdef" give false, and "abc123" gives true. Text with
     * symbols, or text longer than 16 characters, matches neither pattern and also gives true.
     */
    private boolean isMatches(Editable editable) {
        // 数字
        String regex1 = "^[0-9]{6,16}$";
        // 文字
        String regex2 = "^[a-zA-Z]{6,16}$";
        if (Pattern.matches(regex1, editable.toString()) || Pattern.matches(regex2,editable.toString())) {
            return false;
        }
        return true;
    }

    @Override
    protected String setTitleName() {
        return "请设置新密码";
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_password_show:
                // A true showStatus means the text is currently visible, so this branch masks it
                // again.
                if (showStatus) {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = passwordEt.getText();
                    // Moves the cursor back to the end of the text after the input type change.
                    Selection.setSelection(etable, etable.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_hide_n));
                } else {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_show_n));
                }
                showStatus = !showStatus;
                break;
            case R.id.tv_next:
                setLoadingDiaLog(true);
                Map<String, String> passMap = new HashMap<>();
                // The password goes in the form body, while the mobile number, taken from the
                // stored username, goes in the URL.
                passMap.put("newpass", passwordEt.getText().toString());
                HttpCilentManager.getInstance().SUBMITGETCODE_POST("/mobileHandle/users/UsersInfo.ashx?action=updatepass&mobile=" + Utils.getUsername(this), UPDATEPASS_CODE, passMap, this);
                break;
        }
    }

    /**
     * Request code that onSuccess uses to recognise the updatepass reply.
     */
    private final int UPDATEPASS_CODE = 20872;

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == UPDATEPASS_CODE) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // On 200, AccountProtectActivity opens and this screen is not finished, so it stays on
            // the back stack; any other status shows the server's msg.
            if (jsonObject.getIntValue("status") == 200) {
                startActivity(new Intent(this, AccountProtectActivity.class));
            } else {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
