/*
 * Shows the company's employee list in a view built in code, with an optional "成员申请" row above it.
 * loadList issues the GET request, and onSuccess rebuilds two index-aligned lists: ids for
 * navigation and display text for the adapter. The activity registers with EventBus in
 * onCreateView and unregisters in onDestroy, so an "Employee" event reloads the list while the
 * screen is alive. Taps open the member editor, and the operation button opens it without extras.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 岗位人员：公司员工列表。点一行打开员工信息编辑（AddMemberActivity，isAdd=1、memberId），
 * 右上角“添加”打开添加员工；收到 "Employee" 事件（员工增删改后）重新加载。
 * isShowApplyUserlist 为 1 时列表上方有“成员申请”，打开 MemberApplyListActivity。
 */
public class EmployeeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Each entry lines up with the mRows entry at the same index, so a tapped position maps to the
     * right id.
     */
    private List<Integer> mIds = new ArrayList<Integer>();
    private List<String> mRows = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        // 顶部栏下面放员工列表
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getLayoutInflater().inflate(R.layout.top_operation_main, root, false));
        // The extra defaults to 0, so the apply row appears only when the caller passes 1.
        if (getIntent().getIntExtra("isShowApplyUserlist", 0) == 1) {
            TextView apply = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, root, false);
            apply.setText("成员申请");
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(EmployeeActivity.this, MemberApplyListActivity.class));
                }
            });
            // The row is added to the layout outside the ListView, so it does not shift list
            // positions used in onItemClick.
            root.addView(apply);
        }
        ListView listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mRows);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Registered before the first load and unregistered in onDestroy. Without the unregister,
        // the bus would keep delivering events to a finished activity.
        EventBus.getDefault().register(this);
        loadList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the operation text after super.onCreate; onIntentClick handles taps on that button.
        setOperationContent("添加");
    }

    private void loadList() {
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=list", 355, this);
    }

    /**
     * Receives every String posted on the default bus. Only "Employee" triggers a reload, and
     * other strings are ignored.
     */
    public void onEventMainThread(String event) {
        if (event.equals("Employee")) {
            loadList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AddMemberActivity.class);
        intent.putExtra("isAdd", 1);
        // The id comes from mIds at the tapped position.
        intent.putExtra("memberId", mIds.get(position).intValue());
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "岗位人员";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Started with no extras, unlike the row tap, which passes isAdd and memberId.
        startActivity(new Intent(this, AddMemberActivity.class));
    }

    @Override
    public void onSuccess(String result, int code) {
        // Only the response tagged 355 is handled.
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                return;
            }
            // Both lists are cleared together so they stay aligned. Each load replaces the whole
            // list because there is no paging.
            mIds.clear();
            mRows.clear();
            JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    mIds.add(obj.getIntValue("id"));
                    // Row text is "userName  departmentName" with the mobile number on a second
                    // line. A missing field is printed as the text "null" by string concatenation.
                    mRows.add(obj.getString("userName") + "  " + obj.getString("departmentName") + "\n" + obj.getString("mobile"));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // No loading dialog was shown, so only a toast appears; the list keeps its last contents.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
