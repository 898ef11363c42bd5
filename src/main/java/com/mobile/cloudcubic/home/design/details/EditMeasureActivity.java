/*
 * Loads an existing measurement into the inherited create-measurement form and sends the edited
 * form to the edit action. On creation it requests the project's measurement list. It then waits
 * for the reply tagged LOAD, which supplies the record id and the existing date, people and
 * remark. Submitting stays blocked until that id has arrived. All other replies, such as the
 * response to the submission itself, go to the parent class.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 编辑测量（MeasureFragment 在草稿或被驳回时传入 "projectId"）：创建测量的同一表单，先以测量页的请求
 * （measurementHandle.ashx 的 list）填入现有的日期、人员与备注，提交到 edit
 */
public class EditMeasureActivity extends CreatedMeasureActivity {

    /**
     * Request tag that marks the initial load, so onSuccess can tell it apart from responses the
     * parent class handles.
     */
    private static final int LOAD = 357;
    /**
     * Id of the measurement being edited. It stays 0 until the load succeeds with a data object,
     * and both submitUrl and the submit guard depend on it.
     */
    private int measureId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The parent runs first. The load reply writes into dateTx, peopleTx and remarkEd, so the
        // form has to be set up before the reply arrives.
        super.onCreateView(savedInstanceState);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=list&projectid=" + getIntent().getIntExtra("projectId", 0), LOAD, this);
    }

    @Override
    protected String setTitleString() {
        return "编辑测量";
    }

    @Override
    protected String submitUrl() {
        return "/mobileHandle/designphase/measurementHandle.ashx?action=edit&id=" + measureId + "&projectid=" + getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected void onIntentClick(View v) {
        // Submitting is ignored while measureId is 0. A slow, failed or empty load therefore never
        // sends an edit with id=0.
        if (measureId > 0) {
            super.onIntentClick(v);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Replies not tagged LOAD are handed to the parent unchanged and do not run the loading
        // logic below.
        if (code != LOAD) {
            super.onSuccess(result, code);
            return;
        }
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        JSONObject data = jsonobj.getJSONObject("data");
        // With no data object, measureId stays 0, so the submit button keeps doing nothing.
        if (data == null) {
            return;
        }
        measureId = data.getIntValue("id");
        dateTx.setText(data.getString("measurementDate"));
        peopleTx.setText(data.getString("personnelName"));
        remarkEd.setText(data.getString("remark"));
    }
}
