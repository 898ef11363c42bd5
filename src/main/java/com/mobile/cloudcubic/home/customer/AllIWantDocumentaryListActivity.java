/*
 * Lists projects to follow up, in pages with pull-to-refresh, and opens a project's tracking log
 * on tap. It uses the same paging pattern as the customer list: pageIndex resets or increments,
 * page 1 replaces the rows, later pages append, and a failed load-more steps pageIndex back.
 * DocumentAdapter draws the ProjectGen rows. Because the rows built here carry no id, project ids
 * are kept in the parallel mIds list.
 */
package com.mobile.cloudcubic.home.customer;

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
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.home.listadapter.DocumentAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要跟单列表：要跟单的项目客户（myprojectlist.ashx 的 documentarylist，分页，首页搜索传入 "searchStr" 作关键字），
 * 由 DocumentAdapter 画出；点一行打开该项目的跟单日志（"data"：title 跟单日志、id、num 2，同跟单通知）
 */
public class AllIWantDocumentaryListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private int pageIndex = 1;
    /**
     * Optional keyword from the intent; null is sent as an empty keyword.
     */
    private String searchStr;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListView;
    private List<ProjectGen> mList = new ArrayList<ProjectGen>();
    /**
     * Project id for each row, index-aligned with mList.
     */
    private List<Integer> mIds = new ArrayList<Integer>();
    private DocumentAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Read before the first getData call below.
        searchStr = getIntent().getStringExtra("searchStr");
        mListView = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(mListView, this);
        // The adapter is handed mList, which onSuccess clears or appends to before it notifies.
        mAdapter = new DocumentAdapter(this, mList, R.layout.home_customer_iwantdocumentary_item);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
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
        // The loading dialog is shown only for this first load; pull requests rely on the pull
        // indicator instead.
        setLoadingDiaLog(true);
        getData();
    }

    private void getData() {
        // Uri.encode percent-encodes the keyword, so a space becomes %20 and an & in it cannot
        // split the query.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/myprojectlist.ashx?action=documentarylist&keyword="
                + Uri.encode(searchStr == null ? "" : searchStr), pageIndex, Config.pageSize, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allcustomerlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "我要跟单";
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
        Intent intent = new Intent(this, DocumentaryLogActivity.class);
        Bundle data = new Bundle();
        data.putString("title", "跟单日志");
        // The id is taken from mIds at the same position.
        data.putInt("id", mIds.get(position));
        // num 2 is passed on unchanged in DocumentaryLogActivity's documentarylog request.
        data.putInt("num", 2);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            // Steps back a failed load-more so that the same page is requested again.
            if (pageIndex > 1) pageIndex--;
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // 第 1 页替换列表，之后的页追加
        if (pageIndex == 1) {
            mList.clear();
            mIds.clear();
        }
        // getJSONArray returns null when rows is missing, and the loop condition then skips every
        // row.
        JSONArray rows = JSON.parseObject(jsonobj.getString("data")).getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            ProjectGen entity = new ProjectGen();
            entity.setImgPath(obj.getString("imgPath"));
            entity.setPropertyName(obj.getString("propertyName"));
            entity.setFloorCode(obj.getString("floorCode"));
            entity.setRoomCode(obj.getString("roomCode"));
            entity.setClientname(obj.getString("clientname"));
            entity.setContactMobile(obj.getString("contactMobile"));
            entity.setLastTracking(obj.getString("lastTracking"));
            mList.add(entity);
            mIds.add(obj.getIntValue("id"));
        }
        // Also redraws a page 1 that came back empty.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (pageIndex > 1) pageIndex--;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
