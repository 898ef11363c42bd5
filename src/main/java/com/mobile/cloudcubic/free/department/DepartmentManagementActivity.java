/*
 * Lists the company's departments in a pull-to-refresh list and lets the user add or rename one
 * through a one-field dialog. A GET tagged with request code 355 loads the list, and both kinds of
 * save are POSTs tagged with code 20872. onSuccess branches on that code: a 355 answer rebuilds
 * mDepartments and mNames in one loop and refreshes the adapter, and a 20872 answer shows the
 * server message and reloads. The two lists are kept the same length and order, so a tapped row
 * position indexes both.
 */
package com.mobile.cloudcubic.free.department;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部门管理：the company's departments (the same list the member form picks from). 添加 names a
 * new one, a tapped one is renamed; either reloads the list.
 */
public class DepartmentManagementActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private PullToRefreshScrollView mScrollView;
    /**
     * Entities in the same order as the row labels in mNames; onItemClick looks up the tapped
     * department here by row position.
     */
    private List<Department> mDepartments = new ArrayList<Department>();
    /**
     * Backing list of the ArrayAdapter, so it is cleared and refilled in place, never replaced.
     */
    private List<String> mNames = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Label for the top bar's operation button; its click arrives in onIntentClick, which
        // opens the add dialog.
        setOperationContent("添加");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.pull_list_activity);
        ListViewScroll listView = (ListViewScroll) findViewById(R.id.pull_list);
        // The adapter wraps mNames itself, so after onSuccess refills that list,
        // notifyDataSetChanged is enough to show the new rows.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH also enables pull-up, which onPullUpToRefresh only ends.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        loadList();
    }

    private void loadList() {
        // The first load, pull-down refresh and the reload after a save all go through here, and
        // code 355 routes each answer to the list branch of onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list", 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The departments come in one answer; there is no next page.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is valid for mDepartments because each row label was added in the same loop as
        // its entity.
        edit(mDepartments.get(position));
    }

    @Override
    protected void onIntentClick(View v) {
        // A null entity makes edit take the add path and title the dialog 添加部门.
        edit(null);
    }

    /** Asks a name for a new department (entity null) or the tapped one, and sends it. */
    private void edit(final Department entity) {
        final EditText nameEdit = new EditText(this);
        nameEdit.setHint("请输入部门名称");
        nameEdit.setSingleLine(true);
        if (entity != null) {
            nameEdit.setText(entity.name);
        }
        new AlertDialog(this).builder().setTitle(entity == null ? "添加部门" : "编辑部门").setView(nameEdit, this)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = nameEdit.getText().toString().trim();
                        // The name is trimmed first, so a name of only spaces counts as empty and
                        // no request is sent.
                        if (name.equals("")) {
                            ToastUtils.showShortCenterToast(DepartmentManagementActivity.this, "部门名称不能为空");
                            return;
                        }
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("name", name);
                        setLoadingDiaLog(true);
                        if (entity == null) {
                            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=add", 20872, params, DepartmentManagementActivity.this);
                        } else {
                            // Rename puts the department id in the query but uses the same code
                            // 20872 as add, so onSuccess handles both answers the same way.
                            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=edit&id=" + entity.id, 20872, params, DepartmentManagementActivity.this);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    protected String setTitleString() {
        return "部门管理";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull animation after every answer, including save answers that arrive when no
        // refresh is running.
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // On a non-200 status the server message is shown and neither branch runs, so the current
        // list stays as it is.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
            return;
        }
        if (code == 355) {
            // Cleared before refilling so a reload replaces the rows rather than appending; if
            // data or rows are missing, the list ends up empty.
            mDepartments.clear();
            mNames.clear();
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                Department entity = new Department();
                entity.id = obj.getIntValue("id");
                entity.name = obj.getString("name");
                entity.number = obj.getIntValue("number");
                mDepartments.add(entity);
                // The row label adds the head count in full-width brackets, e.g. name 销售部 with
                // number 5 shows as 销售部（5人）.
                mNames.add(entity.name + "（" + entity.number + "人）");
            }
            mAdapter.notifyDataSetChanged();
        } else if (code == 20872) {
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            // Reloads after a successful save so the new or renamed department appears with the
            // server's count.
            loadList();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
