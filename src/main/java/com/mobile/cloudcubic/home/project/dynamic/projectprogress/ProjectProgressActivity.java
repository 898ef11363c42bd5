/*
 * Shows the project statistics as plain text lines, one per returned row, in a list inside a
 * pull-to-refresh scroll view. The first load happens in onCreate and later loads come from
 * pull-down. onSuccess rebuilds rowsText in place, and the ArrayAdapter holds that same list, so
 * notifyDataSetChanged is enough to redraw it. Pull-up only ends the spinner, because everything
 * comes back in one request.
 */
package com.mobile.cloudcubic.home.project.dynamic.projectprogress;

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
 * 项目数据统计（进度页的“项目数据统计”，无 extras）：每行一项统计，名称与数量
 */
public class ProjectProgressActivity extends BaseActivity {
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * Shared with the ArrayAdapter by reference, so it is cleared and refilled and never
     * reassigned.
     */
    private List<String> rowsText = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // The built-in single-text row layout shows each string as it is.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rowsText);
        gencenter_list.setAdapter(adapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No paging here, so a pull-up only stops the spinner.
                mScrollView.onRefreshComplete();
            }
        });
        // The data loads once at creation, not on each resume. After that, only pull-down reloads
        // it.
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=projectstatistics", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myhander_main);
    }

    @Override
    protected String setTitleString() {
        return "项目进度";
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
        // The spinner is stopped before the status check, so an error reply also stops it.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // The old lines are dropped only after a 200 status, so an error leaves the previous lines
        // visible.
        rowsText.clear();
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        // The null check in the loop condition makes a missing "data" or "rows" give an empty
        // list.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            // For example, name "A" with count "3" becomes "A：3". A missing key is concatenated as
            // the text "null".
            rowsText.add(obj.getString("name") + "：" + obj.getString("count"));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
