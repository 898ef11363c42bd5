/*
 * Form for asking to extend a progress item by a number of days, with a reason. onClick checks
 * both fields and sends one POST at a time, and the submitting flag is reset by both callbacks. On
 * status 200 it broadcasts "project_delay" and closes; otherwise it shows the server message and
 * stays open.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 延期申请：对进行中的进度（"cspId"）申请延期天数并写原因，成功后发 "project_delay"（延期列表重新加载）并返回
 */
public class ExtensionRequestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both come from the intent extras and are 0 if missing.
     */
    private int cspId, projectId;
    private EditText mDayEd, mReasonEd;
    private boolean submitting;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_extensionrequest_activity);
        cspId = getIntent().getIntExtra("cspId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        mDayEd = (EditText) findViewById(R.id.delay_day_ed);
        mReasonEd = (EditText) findViewById(R.id.delay_reason_ed);
        findViewById(R.id.delay_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String day = mDayEd.getText().toString().trim();
        String reason = mReasonEd.getText().toString().trim();
        // Removing every '0' rejects empty input and input made only of zeros: "0" and "00" become
        // "" and are refused, while "10" becomes "1" and passes.
        if (day.replace("0", "").length() == 0) {
            ToastUtils.showShortCenterToast(this, "请输入延期天数");
            return;
        }
        if (reason.length() == 0) {
            ToastUtils.showShortCenterToast(this, "请输入延期原因");
            return;
        }
        // The checks run before this guard, so their toasts still appear, but a second click while
        // a request is pending sends nothing.
        if (submitting) {
            return;
        }
        submitting = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("day", day);
        params.put("remark", reason);
        setLoadingDiaLog(true);
        // The day count is sent as the text typed, and its value is left to the server.
        _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=adddelay&projectId=" + projectId + "&cspId=" + cspId, 20872, params, this);
    }

    @Override
    protected String setTitleString() {
        return "延期申请";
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
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            // Tells any registered "project_delay" receiver to reload before this screen closes.
            BRConstants.sendBroadcastActivity(this, new String[]{"project_delay"}, true);
            finish();
        } else {
            // The inputs stay in place so the user can correct them and submit again.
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
