/*
 * Form for creating a progress item for a project. onClick handles both the date row, which opens
 * a date picker, and the submit button. Submit checks the name, date and duration in that order
 * and sends one POST at a time. On status 200 it broadcasts "ProgressFragmentReceiver" and closes;
 * otherwise it stays open with the inputs kept. The submitting flag links onClick to the two
 * response callbacks, which both reset it.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建施工进度项："projectId"，"csId" 0 为新建。填名称、开始日期、工期、备注，成功后发
 * "ProgressFragmentReceiver"（进度列表重新加载）并返回
 */
public class AddedProjectNodeActivity extends BaseActivity implements View.OnClickListener {
    private int projectId, csId;
    private EditText mNameEd, mDayEd, mRemarkEd;
    private TextView mDateTx;
    /**
     * True while a POST is pending; both onSuccess and onFailure reset it, so a failed request
     * still allows another try.
     */
    private boolean submitting;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_addednode_activity);
        projectId = getIntent().getIntExtra("projectId", 0);
        csId = getIntent().getIntExtra("csId", 0);
        mNameEd = (EditText) findViewById(R.id.node_name_ed);
        mDayEd = (EditText) findViewById(R.id.node_day_ed);
        mRemarkEd = (EditText) findViewById(R.id.node_remark_ed);
        mDateTx = (TextView) findViewById(R.id.node_date_tx);
        findViewById(R.id.node_date_linear).setOnClickListener(this);
        findViewById(R.id.node_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.node_date_linear) {
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // DatePicker months are zero-based, so the value is shifted by one, and the
                    // parts are not zero-padded; for example, the fifth day of the fourth month
                    // shows as "year-4-5".
                    mDateTx.setText(year + "-" + (month + 1) + "-" + day);
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            // A date-row click ends here, so it never reaches the submit checks below.
            return;
        }
        if (mNameEd.getText().toString().trim().length() == 0) {
            ToastUtils.showShortCenterToast(this, "请输入进度名称");
            return;
        }
        // The date text is empty until a date is picked, so this check blocks submitting without a
        // date; the value is not trimmed.
        if (mDateTx.getText().toString().length() == 0) {
            ToastUtils.showShortCenterToast(this, "请选择开始日期");
            return;
        }
        if (mDayEd.getText().toString().trim().length() == 0) {
            ToastUtils.showShortCenterToast(this, "请输入工期天数");
            return;
        }
        // The guard sits after the checks, so a click with invalid input still shows its toast,
        // but a second valid click while a request is pending sends nothing.
        if (submitting) {
            return;
        }
        submitting = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", mNameEd.getText().toString().trim());
        params.put("startDate", mDateTx.getText().toString());
        params.put("day", mDayEd.getText().toString().trim());
        params.put("remark", mRemarkEd.getText().toString().trim());
        setLoadingDiaLog(true);
        // csId is sent as given, and 0 is the new-item case; onSuccess does not check the request
        // code.
        _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=addschedule&projectId=" + projectId + "&csId=" + csId, 20872, params, this);
    }

    @Override
    protected String setTitleString() {
        return "添加节点";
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
            BRConstants.sendBroadcastActivity(this, new String[]{"ProgressFragmentReceiver"}, true);
            finish();
        } else {
            // On a non-200 status the screen stays open with the inputs unchanged, so the user can
            // edit them and submit again.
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
