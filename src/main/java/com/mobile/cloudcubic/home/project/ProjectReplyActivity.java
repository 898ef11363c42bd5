package com.mobile.cloudcubic.home.project;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目里的一栏文字表单（跟进、回复、跟单日志）：输入内容，提交到 submitUrl()，成功后提示并返回
 */
public abstract class ProjectReplyActivity extends BaseActivity implements View.OnClickListener {
    protected EditText contentEd;
    /**
     * 提交中不再重复提交
     */
    private boolean submitting;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_feedback_main);
        contentEd = (EditText) findViewById(R.id.identbeizhu_ed);
        contentEd.setHint(hintText());
        ((Button) findViewById(R.id.submit_btn)).setOnClickListener(this);
    }

    /**
     * 提交地址（带上调用方给的 id）
     */
    protected abstract String submitUrl();

    protected String hintText() {
        return "请输入内容";
    }

    /**
     * 提交成功后：提示并返回
     */
    protected void onSubmitted(String msg) {
        ToastUtils.showShortCenterToast(this, msg);
        finish();
    }

    @Override
    public void onClick(View v) {
        String content = contentEd.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtils.showShortCenterToast(this, hintText());
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(submitUrl(), 20872, params, this);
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
        submitting = false;
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            onSubmitted(jsonobj.getString("msg"));
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        submitting = false;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
