/*
 * A department picker. It builds a layout of the top bar plus a list in code, then loads the
 * department list with one GET request. On success it fills two index-aligned lists, one of
 * entities and one of display names. A tap sends the picked department's id and name as an
 * "AddMember" broadcast and closes the screen.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择所属部门：点选一个部门后发送 "AddMember" 广播（departmentId、name）并关闭
 */
public class CheckMemberDepartmentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Kept index-aligned with mNames: both are cleared and appended in the same loop, so a list
     * position selects the matching entity.
     */
    private List<Department> mDepartments = new ArrayList<Department>();
    /**
     * The ArrayAdapter draws this list, so it is mutated in place.
     */
    private List<String> mNames = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        // 顶部栏下面放部门列表
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getLayoutInflater().inflate(R.layout.top_operation_main, root, false));
        ListView listView = new ListView(this);
        // Height 0 with weight 1 lets the list take all the space left below the top bar.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // No loading dialog is shown for this request; onSuccess still turns it off.
        _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list", 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mDepartments directly, which works because the adapter's rows come from
        // mNames in the same order.
        Department entity = mDepartments.get(position);
        Intent intent = new Intent("AddMember");
        intent.putExtra("departmentId", entity.id);
        intent.putExtra("name", entity.name);
        // The result goes out as a broadcast rather than an activity result, so only a receiver
        // registered for "AddMember" gets it. The screen closes right after.
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected String setTitleString() {
        return "选择部门";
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
        // Only the response tagged 355 is handled; any other code is ignored.
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                return;
            }
            mDepartments.clear();
            mNames.clear();
            JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
            // If rows is absent, both lists stay empty after the clear, and the picker shows no
            // departments.
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    Department entity = new Department();
                    // getIntValue returns 0 for a missing id, so such an entry would broadcast
                    // departmentId 0.
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("name");
                    mDepartments.add(entity);
                    mNames.add(entity.name);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // A network failure gives a toast; the picker stays open with its current list.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
