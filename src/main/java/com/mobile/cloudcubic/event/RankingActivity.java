/*
 * Shows a paged sign-in ranking, fetched from the server, in a list inside a pull-to-refresh
 * scroll view. onCreate requests page 1. Pulling down clears the list and starts again at page 1,
 * and pulling up asks for the next page. Each response reaches onSuccess or onFailure, which end
 * the refresh animation and hide the loading dialog. Bind appends the parsed rows to
 * signModellist, the list the adapter was built on, so pages pile up in order. pageindex is shared
 * by the listeners and the callbacks, and it is stepped back when a later page fails so the next
 * pull-up asks for that page again.
 */
package com.mobile.cloudcubic.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.adapter.RankingAdapter;
import com.mobile.cloudcubic.event.entity.SignModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到排行
 */
public class RankingActivity extends BaseActivity {

    private PullToRefreshScrollView mScrollView;//滚动
    private ListViewScroll listView;//列表
    private RankingAdapter adapter;//适配
    private List<SignModel> signModellist;
    /**
     * Page of the most recent request: the pull listeners set or advance it, and the failure paths
     * step it back.
     */
    private int pageindex = 1;//页码

    /**
     * Request code passed with every list request; onSuccess does not branch on it because this
     * screen sends only one kind of request.
     */
    private final int LIST_CODE = 291;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The list must exist before the adapter is built on it, since Bind fills this same list
        // and then only notifies the adapter.
        signModellist = new ArrayList<>();
        listView = (ListViewScroll) findViewById(R.id.list_View);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(listView, this);

        adapter = new RankingAdapter(this, signModellist, R.layout.event_winning_item);
        listView.setAdapter(adapter);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Clearing and notifying before the request means the page-1 response is appended
                // to an empty list, so old rows neither linger on screen nor repeat.
                signModellist.clear();
                adapter.notifyDataSetChanged();
                pageindex = 1;
                _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/active/activesign.ashx?action=graderanking", pageindex, Config.pageSize, LIST_CODE, RankingActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                // Advanced before the request is sent; if the request fails, onFailure steps it
                // back, e.g. a failed page 3 returns pageindex to 2.
                pageindex++;
                _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/active/activesign.ashx?action=graderanking", pageindex, Config.pageSize, LIST_CODE, RankingActivity.this);
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/active/activesign.ashx?action=graderanking", pageindex, Config.pageSize, LIST_CODE, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_signranking_itme);
    }

    @Override
    protected String setTitleString() {
        return "签到排行";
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
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Bind(result);
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Undoes the pull-up increment; page 1 is never lowered, so a failed first load simply
        // retries page 1.
        if (pageindex > 1) pageindex--;
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    public void Bind(String json) {
        JSONObject josnobj = Utils.jsonIsTrue(json);
        // Rows are bound only for a status of 200; any other status, including a missing one that
        // getIntValue reads as 0, shows the server message instead.
        if (josnobj.getIntValue("status") == 200) {
            JSONArray rows = JSON.parseObject(josnobj.getString("data")).getJSONArray("rows");
            // An empty or missing rows array adds nothing, but the adapter is still notified
            // below.
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    SignModel sm = new SignModel();
                    sm.setuserid(obj.getIntValue("userid"));//userid
                    sm.setAvatars(obj.getString("Avatars"));//头像
                    sm.setgrade(obj.getString("grade"));
                    sm.setusername(obj.getString("username"));//用户名
                    sm.setcount(obj.getString("count"));
                    signModellist.add(sm);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // A rejected later page is rolled back the same way as a network failure, so the next
            // pull-up retries it.
            if (pageindex > 1) pageindex--;
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }
}
