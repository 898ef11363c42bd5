/*
 * Lists join requests page by page and lets the user accept or refuse one. Two requests share
 * onSuccess and onFailure: the list GET, tagged 355, and the audit POST, tagged 20872. pageIndex
 * drives paging: pulling down resets it to 1, pulling up increments it, and failures on later
 * pages roll it back. auditState carries the chosen decision from audit to its response. After an
 * audit, the list reloads from page 1.
 */
package com.mobile.cloudcubic.free.staff;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 成员申请：requests to join the company (notice 10027, or the staff list's entry). A tapped
 * request is accepted or refused; an accepted one posts "Employee" so the staff list reloads.
 */
public class MemberApplyListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private PullToRefreshScrollView mScrollView;
    private List<Integer> mIds = new ArrayList<Integer>();
    private List<String> mRows = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    /**
     * The page to request next. It starts at 1 and is moved only by the pull handlers, by
     * rollbacks, and by the reset after an audit.
     */
    private int pageIndex = 1;
    /**
     * Set by audit and read when the 20872 response arrives. If two audits overlap, the last one
     * chosen wins.
     */
    private int auditState;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.pull_list_activity);
        ListViewScroll listView = (ListViewScroll) findViewById(R.id.pull_list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mRows);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pulling down to refresh and pulling up to load more.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        setLoadingDiaLog(true);
        loadList();
    }

    private void loadList() {
        // Asks for 20 rows per page; the page number is pageIndex at the time of the call.
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=applylist&pageindex=" + pageIndex + "&pageSize=20", 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex = 1;
        loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The index moves before the request is sent, so a failure must undo it; onSuccess and
        // onFailure both do.
        pageIndex++;
        loadList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Captured as a final local so both sheet listeners post the id of the tapped row.
        final int applyId = mIds.get(position);
        new ActionSheetDialog(this).builder().setTitle(mRows.get(position))
                .addSheetItem("同意", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        audit(applyId, 1);
                    }
                })
                .addSheetItem("拒绝", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        audit(applyId, 2);
                    }
                }).show();
    }

    private void audit(int applyId, int state) {
        auditState = state;
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", applyId + "");
        params.put("state", state + "");
        setLoadingDiaLog(true);
        // Sent as a POST tagged 20872 so that onSuccess can tell it apart from list loads.
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=applyaudit", 20872, params, this);
    }

    @Override
    protected String setTitleString() {
        return "成员申请";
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
        // Called for every response, including audits, so a pull spinner never stays open.
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
            // Rolls back a failed later page. For example, page 3 failing sets pageIndex to 2, so
            // the next pull-up asks for page 3 again.
            if (code == 355 && pageIndex > 1) {
                pageIndex--;
            }
            return;
        }
        if (code == 355) {
            // Page 1 replaces the list and later pages append to it, keeping mIds and mRows
            // aligned.
            if (pageIndex == 1) {
                mIds.clear();
                mRows.clear();
            }
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                mIds.add(obj.getIntValue("id"));
                mRows.add(obj.getString("userName") + "  " + obj.getString("mobile") + "\n申请时间：" + obj.getString("createTime"));
            }
            mAdapter.notifyDataSetChanged();
        } else if (code == 20872) {
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            // Only an accept posts "Employee", which makes EmployeeActivity reload. A refusal just
            // refreshes this list.
            if (auditState == 1) {
                EventBus.getDefault().post("Employee");
            }
            // Reloads from the first page so the list reflects the audit.
            pageIndex = 1;
            loadList();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
        // Same rollback as in onSuccess, so a failed load-more can be retried on the same page.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
    }
}
