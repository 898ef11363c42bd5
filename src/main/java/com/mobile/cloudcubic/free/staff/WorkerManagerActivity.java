/*
 * Lists the company's workers, 20 at a time, in a pull-to-refresh list. The pull handlers set
 * pageIndex and call loadList. onSuccess replaces the rows on page 1 and appends them on later
 * pages. A failed later page rolls pageIndex back, so the same page is requested again next time.
 */
package com.mobile.cloudcubic.free.staff;

import android.os.Bundle;
import android.view.View;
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
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 工人名册：the company's workers, a page at a time (pull up for the next, pull down starts over).
 */
public class WorkerManagerActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private PullToRefreshScrollView mScrollView;
    /**
     * The adapter draws this list, so it is cleared and appended in place.
     */
    private List<String> mRows = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Starts at 1. A pull up increments it before the request, and a pull down resets it to 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.pull_list_activity);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mRows);
        ((ListViewScroll) findViewById(R.id.pull_list)).setAdapter(mAdapter);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pulling down to refresh and pulling up to load more.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        setLoadingDiaLog(true);
        loadList();
    }

    private void loadList() {
        // pageIndex is read when the request is built, so the handlers must change it before
        // calling loadList.
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=workerlist&pageindex=" + pageIndex + "&pageSize=20", 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex = 1;
        loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex++;
        loadList();
    }

    @Override
    protected String setTitleString() {
        return "工人名册";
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
        // Ends the pull animation for every response, whatever its status.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                // The rollback runs before the alert. For example, a failed page 4 leaves
                // pageIndex at 3, and the next pull-up asks for page 4 again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                DialogBox.alert(this, jsonObject.getString("msg"));
                return;
            }
            // Only page 1 clears the list; later pages append below the rows already shown.
            if (pageIndex == 1) {
                mRows.clear();
            }
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                // Row text is "userName  workType" with the mobile number on a second line.
                // Missing fields print as "null".
                mRows.add(obj.getString("userName") + "  " + obj.getString("workType") + "\n" + obj.getString("mobile"));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback as for a non-200 status. A failed first page stays at 1.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
