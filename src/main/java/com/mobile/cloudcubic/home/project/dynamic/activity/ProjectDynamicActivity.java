/*
 * Shows a paged list of dynamics from all projects inside a pull-to-refresh scroll view. Pulling
 * down reloads page 1, pulling up requests the next page, and both go through getData with request
 * code 357. onSuccess dispatches on the request code: 357 goes to bind, which replaces the list on
 * page 1 and appends to it on later pages; 732 shows the server message and reloads from page 1.
 * pageIndex is shared state: it is advanced before a request and stepped back when a later-page
 * list request fails.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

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
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DynamicParentAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目动态：各项目的动态（不带 projectId 的动态列表），每条带项目名，下拉刷新、上拉加载下一页；
 * 行内的跳转和收藏/评论由 DynamicParentAdapter 处理，收藏/取消（请求码 732）成功后重新加载。
 */
public class ProjectDynamicActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshScrollView mScrollView;
    private RecyclerView gencenter_list;
    private ImageView mNocontentImg;
    private DynamicParentAdapter mAdapter;
    private List<ProjectDynamicBean> lists = new ArrayList<ProjectDynamicBean>();
    /**
     * Pages are 1-based; every request asks for pageSize rows.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Registers this activity in the application-wide activity list.
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_project_dynamic_all_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gencenter_list = (RecyclerView) findViewById(R.id.gencenter_list);
        mNocontentImg = (ImageView) findViewById(R.id.nocontent_img);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions, which drive onPullDownToRefresh and
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mAdapter = new DynamicParentAdapter(this, lists, this);
        gencenter_list.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {// 由外层滚动
                return false;
            }
        });
        gencenter_list.setAdapter(mAdapter);
        // Only the first load turns the loading dialog on; later loads are started by pull
        // gestures.
        setLoadingDiaLog(true);
        getData();
    }

    private void getData() {
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=dynamiclist&pageIndex=" + pageIndex
                + "&pageSize=" + pageSize, 357, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes bind clear the list instead of appending to it.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request is sent. If the request fails it is stepped
        // back, so on page 3 a failed pull-up returns to 3 and the next pull-up asks for page 4
        // again.
        pageIndex++;
        getData();
    }

    @Override
    protected String setTitleString() {
        return "项目动态";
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
        // Every response, whatever its request code, ends the pull-refresh state.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            // Only list requests past page 1 roll back; page 1 cannot go lower, and 732 responses
            // never touch paging.
            if (code == 357 && pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        if (code == 357) {
            bind(jsonobj);
        } else if (code == 732) {
            // 收藏状态已改变，重新加载第一页
            ToastUtils.showShortToast(this, jsonobj.getString("msg"));
            // Going back to page 1 makes bind replace the list, so after this reload only the
            // first 10 rows are shown even if more pages were loaded before.
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Same rollback as in onSuccess, so a failed pull-up can be retried for the same page.
        if (code == 357 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    private void bind(JSONObject jsonobj) {
        // 第一页替换列表，之后的页追加
        if (pageIndex == 1) {
            lists.clear();
        }
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        // A response without rows appends nothing; on page 1 this leaves the list empty, on later
        // pages the list stays as it was.
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Each row is parsed again from its string form, and rows that parse to null are
                // skipped.
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    ProjectDynamicBean bean = new ProjectDynamicBean();
                    bean.projectId = obj.getIntValue("projectId");
                    bean.projectName = obj.getString("projectName");
                    bean.cspId = obj.getIntValue("cspId");
                    bean.module = obj.getIntValue("module");
                    // moduleName and statusStr default to ""; other missing strings stay null and
                    // missing numbers read as 0.
                    bean.moduleName = obj.getString("moduleName") == null ? "" : obj.getString("moduleName");
                    bean.name = obj.getString("name");
                    bean.realName = obj.getString("realName");
                    bean.avatars = obj.getString("avatars");
                    bean.nodeCount = obj.getIntValue("nodeCount");
                    bean.attachmentCount = obj.getIntValue("attachmentCount");
                    bean.commentCount = obj.getIntValue("commentCount");
                    bean.createTime = obj.getString("createTime");
                    bean.logTime = obj.getString("logTime");
                    bean.logContent = obj.getString("logContent");
                    bean.statusStr = obj.getString("statusStr") == null ? "" : obj.getString("statusStr");
                    bean.isCollect = obj.getIntValue("isCollect");
                    // The comment list is built from the raw "markList" string by
                    // DynamicFragment.remarkList.
                    bean.markList = DynamicFragment.remarkList(obj.getString("markList"));
                    lists.add(bean);
                }
            }
        }
        // The no-content image and the list are switched together: an empty list shows the image
        // and hides the RecyclerView.
        mNocontentImg.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
        gencenter_list.setVisibility(lists.size() == 0 ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }
}
