/*
 * Shows the user's construction sites as a paged list, 10 rows per request, filtered by an
 * optional keyword from "searchStr". Pull-down resets pageIndex to 1, and pull-up raises it before
 * asking for the next page. A failed page request lowers pageIndex again. bind turns each row into
 * an AllCustomerList entry, replacing the list for page 1 and appending for later pages. Tapping a
 * row opens ProjectSummaryActivity with that row's id.
 */
package com.mobile.cloudcubic.home.project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的工地列表：下拉刷新、上拉加载下一页（每页 10 条），首页搜索传入 "searchStr" 作关键字。
 * 点击一行打开该项目的项目动态首页 ProjectSummaryActivity（"projectId"）。
 */
public class MyConstructionSiteListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * Shared with the adapter; rows show after notifyDataSetChanged.
     */
    protected List<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    private MyConstructionSiteListAdapter mAdapter;
    /**
     * Counts from 1; it is raised before a pull-up request and lowered again on failure.
     */
    protected int pageIndex = 1;
    /**
     * null when the screen is opened without a search.
     */
    private String searchStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        searchStr = getIntent().getStringExtra("searchStr");
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAdapter = new MyConstructionSiteListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex++;
                getData();
            }
        });
        // The loading dialog is shown only for the first load; getData does not show it, so pulls
        // rely on the pull indicator.
        setLoadingDiaLog(true);
        getData();
    }

    protected void getData() {
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=list&pageIndex=" + pageIndex
                + "&pageSize=10&keyword=" + Uri.encode(searchStr == null ? "" : searchStr), 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_construction_sitelist_main);
    }

    @Override
    protected String setTitleString() {
        return "我的工地";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ProjectSummaryActivity.class);
        // position indexes mList, the list the adapter draws from.
        intent.putExtra("projectId", mList.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only code 355, the list request, is handled.
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                bind(jsonobj);
            } else {
                // Undoes the pull-up increment so the same page is asked for next time; page 1
                // stays at 1.
                if (pageIndex > 1) pageIndex--;
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Same rollback for a network failure.
        if (code == 355 && pageIndex > 1) pageIndex--;
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * 第一页替换列表，之后的页追加。每行：项目名、客户、业务/设计/客服、工程/监理、标签、工期与进度颜色、总数 custSum。
     */
    private void bind(JSONObject jsonobj) {
        // Page 1 from the first load or a pull-down replaces the list; later pages are appended.
        if (pageIndex == 1) {
            mList.clear();
        }
        // data and rows are parsed from their string forms; if either is missing, nothing is
        // added.
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Each row is parsed again from its string form, and a row that parses to null is
                // skipped.
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj == null) {
                    continue;
                }
                AllCustomerList entity = new AllCustomerList();
                entity.id = obj.getIntValue("id");
                entity.projectName = obj.getString("projectName");
                entity.customerName = obj.getString("customerName");
                entity.business = obj.getString("business");
                entity.design = obj.getString("design");
                entity.service = obj.getString("service");
                entity.gcName = obj.getString("gcName");
                entity.jlName = obj.getString("jlName");
                entity.dayOrTime = obj.getString("dayOrTime");
                entity.blanceTime = obj.getString("blanceTime");
                entity.custType = obj.getString("custType");
                // custSum takes the page-level "total", so every row of a page carries the same
                // value.
                entity.custSum = data.getIntValue("total");
                // The label list is never null, even when the row has no "lables" array.
                entity.lables = new ArrayList<FlowLayoutEntity>();
                JSONArray lables = JSON.parseArray(obj.getString("lables"));
                if (lables != null) {
                    for (int j = 0; j < lables.size(); j++) {
                        JSONObject l = JSON.parseObject(lables.get(j).toString());
                        if (l != null) {
                            FlowLayoutEntity lable = new FlowLayoutEntity();
                            lable.name = l.getString("name");
                            entity.lables.add(lable);
                        }
                    }
                }
                mList.add(entity);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
