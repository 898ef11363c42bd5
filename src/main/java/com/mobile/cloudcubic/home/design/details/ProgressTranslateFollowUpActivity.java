/*
 * Lists every follow-up of one type for a design progress item, ten per page, with pull-down
 * refresh and pull-up paging. pageIndex is the single piece of paging state. Refresh and onRestart
 * reset it to 1, pull-up increments it, and a failed request rolls an increment back. The first
 * page's reply replaces the list, while later pages append to it. The adapter shares the rows list
 * and receives the same type and id, so rows can lead to replies.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressFollowUpDetailsAdapter;
import com.mobile.cloudcubic.home.project.rectification.NoticeOfRectificationDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部跟进：设计进度（"id"）中一种跟进（"type"）的全部记录与回复（ProgressFollowUpDetailsAdapter，
 * 回复打开 ProgressAddFollowUpActivity），下拉刷新、上拉加载下一页，从回复返回时重新加载
 */
public class ProgressTranslateFollowUpActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private PullToRefreshScrollView mScrollView;
    /**
     * Shared by reference with the adapter and only ever cleared or appended to, never replaced.
     */
    private List<FollowUpDeatilsItem> rows = new ArrayList<FollowUpDeatilsItem>();
    private ProgressFollowUpDetailsAdapter adapter;
    /**
     * The page currently requested or last loaded, starting at 1. It must match what was actually
     * appended, which is why failures step it back.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_translate_followup_activity);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both the pull-down and the pull-up gestures that drive the listeners
        // below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        adapter = new ProgressFollowUpDetailsAdapter(this, rows, getIntent().getIntExtra("type", 0), getIntent().getIntExtra("id", 0));
        ((ListViewScroll) findViewById(R.id.gencenter_list)).setAdapter(adapter);
        setLoadingDiaLog(true);
        getData();
    }

    private void getData() {
        // The page size is fixed at 10 in the query; only pageIndex changes between calls.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=followlist&id=" + getIntent().getIntExtra("id", 0)
                + "&type=" + getIntent().getIntExtra("type", 0) + "&pageIndex=" + pageIndex + "&pageSize=10", Config.LIST_CODE, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back, for example from a reply, reloads from the first page so new replies
        // appear. The old rows stay until that reply clears them.
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The page number is incremented before the request. If page 3 fails, it returns to 2, so
        // the next pull-up asks for page 3 again.
        pageIndex++;
        getData();
    }

    @Override
    protected String setTitleString() {
        return "全部跟进";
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
        // Called on every reply so the pull-to-refresh indicator always stops, including on
        // errors.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            // Page 1 is never decremented, so the index cannot drop below 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // Clearing here, rather than when the refresh starts, keeps the old rows on screen until
        // the new first page arrives.
        if (pageIndex == 1) {
            rows.clear();
        }
        JSONObject data = JSON.parseObject(json.getString("data"));
        // A missing data object appends nothing. A later page that brings no rows leaves the list
        // as it was.
        if (data != null) {
            rows.addAll(NoticeOfRectificationDetailsActivity.items(data.getString("rows")));
        }
        // The empty-state text shows only when no rows are loaded at all, not when a later page is
        // empty.
        findViewById(R.id.nocontent_tx).setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // This mirrors the rollback in onSuccess so a failed page can be requested again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
