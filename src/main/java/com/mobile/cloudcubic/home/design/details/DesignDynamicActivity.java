/*
 * Shows the paged dynamic feed of one design project in a RecyclerView inside a pull-to-refresh
 * scroll view. pageIndex is the shared cursor: a pull-down resets it to 1, a pull-up increments it
 * before the request, and a failed or rejected list request steps it back. Replies with
 * Config.LIST_CODE are parsed into DynamicBean rows; page 1 replaces the list and later pages
 * append to it. The adapter is given this activity as its callback, and a successful reply to its
 * favourite request (code 732) makes this page reload page 1.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DynamicFragment;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignDynamicAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计动态：设计项目（"projectId"，通知打开时不带）的动态列表，下拉刷新、上拉加载下一页；
 * 行内的跳转（进度、预算、延期、动态详情）和收藏/评论由 DesignDynamicAdapter 处理，收藏/取消（请求码 732）成功后重新加载。
 */
public class DesignDynamicActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshScrollView mScrollView;
    private RecyclerView mList;
    private ImageView mNocontentImg;
    private DesignDynamicAdapter mAdapter;
    private List<DynamicBean> lists = new ArrayList<DynamicBean>();
    private int projectId;
    /**
     * Page numbers start at 1; a value above 1 means at least one pull-up has been made.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_all_activity);
        projectId = getIntent().getIntExtra("projectId", 0);
        mList = (RecyclerView) findViewById(R.id.gencenter_list);
        mNocontentImg = (ImageView) findViewById(R.id.nocontent_img);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull directions: down refreshes and up loads the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        // The adapter gets the same list object, which bind fills in place, and this activity as
        // its request callback.
        mAdapter = new DesignDynamicAdapter(this, lists, projectId, this);
        mList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {// 由外层滚动
                return false;
            }
        });
        mList.setAdapter(mAdapter);
        setLoadingDiaLog(true);
        // The first load reuses the list request with pageIndex still 1, so bind replaces the
        // empty list.
        getData();
    }

    private void getData() {
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designDynamic.ashx?action=list&projectid=" + projectId
                + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, Config.LIST_CODE, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is incremented before the request; if the request fails, onFailure and
        // onSuccess step it back.
        pageIndex++;
        getData();
    }

    @Override
    protected String setTitleString() {
        return "设计动态";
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
        // Refresh is ended for every reply code, so the pull indicator never stays spinning.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            // Rolls back only a list page above 1; for example a pull-up from page 2 asks for 3,
            // and on rejection pageIndex returns to 2 so the next pull-up asks for 3 again.
            if (code == Config.LIST_CODE && pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        if (code == Config.LIST_CODE) {
            bind(jsonobj);
        } else if (code == 732) {
            // 收藏状态已改变，重新加载第一页
            ToastUtils.showShortToast(this, jsonobj.getString("msg"));
            // Page 1 is fetched again so the changed favourite state replaces every loaded row;
            // the loading dialog is not shown again for it.
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed favourite request (code 732) leaves pageIndex unchanged, since only list
        // requests move it.
        if (code == Config.LIST_CODE && pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    private void bind(JSONObject jsonobj) {
        // Only page 1 clears the list, so each later page is appended after the rows already
        // loaded.
        if (pageIndex == 1) {
            lists.clear();
        }
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Each row is reparsed from its string form, and a row that parses to null is
                // skipped rather than stopping the loop.
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj == null) {
                    continue;
                }
                DynamicBean bean = new DynamicBean();
                bean.id = obj.getIntValue("id");
                bean.cspId = obj.getIntValue("cspId");
                bean.module = obj.getIntValue("module");
                // moduleName and statusStr become empty strings when missing, while the other
                // string fields may stay null.
                bean.moduleName = obj.getString("moduleName") == null ? "" : obj.getString("moduleName");
                bean.name = obj.getString("name");
                bean.title = obj.getString("title");
                bean.realName = obj.getString("realName");
                bean.avatars = obj.getString("avatars");
                bean.realName1 = obj.getString("realName1");
                bean.avatars1 = obj.getString("avatars1");
                bean.nodeCount = obj.getIntValue("nodeCount");
                bean.attachmentCount = obj.getIntValue("attachmentCount");
                bean.commentCount = obj.getIntValue("commentCount");
                bean.createTime = obj.getString("createTime");
                bean.logTime = obj.getString("logTime");
                bean.logContent = obj.getString("logContent");
                bean.status = obj.getIntValue("status");
                bean.statusStr = obj.getString("statusStr") == null ? "" : obj.getString("statusStr");
                bean.backColor = obj.getString("backColor");
                bean.textColor = obj.getString("textColor");
                bean.isCollect = obj.getIntValue("isCollect");
                // The remark list is built by DynamicFragment.remarkList from the raw "markList"
                // string.
                bean.markList = DynamicFragment.remarkList(obj.getString("markList"));
                lists.add(bean);
            }
        }
        // The empty-state image and the list swap visibility, based on the total rows after this
        // page.
        mNocontentImg.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
        mList.setVisibility(lists.size() == 0 ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }
}
