package com.mobile.cloudcubic.home.coordination.process;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发起审批: starts an approval from its flow's form. The form is ApprovalProcessEditorActivity's,
 * built from the same newformfield request; its callers (the punch screen's 打卡异常 sheet,
 * ChoiseProcessActivity, ChoiseFrontApprovalActivity) give the form id as the String "id", the flow
 * as "fromId", the title, and for a flow picked among several or after a former work "frontId",
 * "processId", "workflowType". Nothing is saved yet, so the applicant and department come with the
 * form and the date is today; the submit starts the work (newadd). The choice dialogs of
 * ApprovalGroupUtils write into hashProcess, which is the editor's.
 */
public class ApprovalProcessActivity extends ApprovalProcessEditorActivity {

    @Override
    protected void readExtras() {
        String formId = getIntent().getStringExtra("id");
        fromId = formId == null || !formId.matches("\\d+") ? 0 : Integer.parseInt(formId);
        flowId = getIntent().getIntExtra("fromId", 0);
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected String setTitleString() {
        return "发起审批";
    }

    @Override
    protected void loadValues() {
        ((TextView) findViewById(d100200020)).setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    @Override
    public void onSuccess(String result, int code) {
        super.onSuccess(result, code);
        if (code == 355) {
            JSONObject data = Utils.jsonIsTrue(result).getJSONObject("data");
            if (data != null) {
                ((TextView) findViewById(d100500020)).setText(data.getString("userName"));
                ((TextView) findViewById(d100300020)).setText(data.getString("department"));
            }
        }
    }

    @Override
    protected String submitUrl() {
        return "/mobileHandle/workflow/workflowhandle.ashx?action=newadd&formId=" + fromId + "&flowId=" + flowId
                + "&frontId=" + getIntent().getIntExtra("frontId", 0) + "&processId=" + getIntent().getIntExtra("processId", 0)
                + "&workflowType=" + getIntent().getIntExtra("workflowType", 0);
    }
}
