/*
 * Lists the departments of one level for call-record authorization. onCreateView reads
 * branchOfficeInfo, residueDay, departmentId and type from the intent and sends the ids and type
 * as query parameters, with null strings sent as empty values. onSuccess fills in branchOfficeInfo
 * or residueDay if either is still missing, rebuilds mList from data.rows, and sets a new
 * CallAuthorizedEmployeesAdapter carrying both values so deeper levels receive them without asking
 * again.
 */
package com.mobile.cloudcubic.home.ipmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.home.ipmobile.adapter.CallAuthorizedEmployeesAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录授权员工：列出（type 1 时为 departmentId 的下级）部门、人数和是否已授权，
 * 有人的部门由 CallAuthorizedEmployeesAdapter 打开下一级（extras branchOfficeInfo、type、departmentId、residueDay）
 */
public class CallAuthorizedEmployeesActivity extends BaseActivity {

    private ListView mListView;
    private List<Department> mList = new ArrayList<Department>();
    /**
     * These stay null on the top level until the first reply supplies them, and non-null values
     * from the intent are never overwritten.
     */
    private String branchOfficeInfo, departmentId, residueDay;
    /**
     * Defaults to 0 when the extra is absent.
     */
    private int type;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_ipmobile_callauthorizedemployees_activity);
        branchOfficeInfo = getIntent().getStringExtra("branchOfficeInfo");
        residueDay = getIntent().getStringExtra("residueDay");
        departmentId = getIntent().getStringExtra("departmentId");
        type = getIntent().getIntExtra("type", 0);
        mListView = (ListView) findViewById(R.id.department_list);
        // Example: type 1, departmentId "8" and no branch info give
        // ...&type=1&departmentId=8&branchOfficeInfo= with an empty last value.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myProjectCall.ashx?action=authorizeddepartment&type=" + type
                + "&departmentId=" + (departmentId == null ? "" : departmentId)
                + "&branchOfficeInfo=" + (branchOfficeInfo == null ? "" : branchOfficeInfo), 355, this);
    }

    @Override
    protected String setTitleString() {
        return "授权员工";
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
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // A non-200 status shows msg and keeps whatever list is already shown.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        // 顶层没有带来的分公司和剩余天数取自回复，再原样传给下一级
        if (branchOfficeInfo == null) {
            branchOfficeInfo = data.getString("branchOfficeInfo");
        }
        if (residueDay == null) {
            residueDay = data.getString("residueDay");
        }
        mList.clear();
        // With no rows the list is empty and an adapter is still set, so the screen shows an empty
        // level.
        JSONArray rows = data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            Department entity = new Department();
            entity.id = obj.getIntValue("id");
            entity.name = obj.getString("name");
            entity.number = obj.getIntValue("number");
            // A missing id, number or checkId reads as 0 through getIntValue.
            entity.checkId = obj.getIntValue("checkId");
            mList.add(entity);
        }
        // A fresh adapter is built on each reply because it takes branchOfficeInfo and residueDay
        // in its constructor, and they may only be known now.
        mListView.setAdapter(new CallAuthorizedEmployeesAdapter(this, mList, branchOfficeInfo, residueDay));
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
