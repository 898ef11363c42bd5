/*
 * Shows a paged list of winning records in a list inside a pull-to-refresh scroll view, using a
 * server endpoint that the caller may choose. The url field starts as the default daily red-packet
 * record path. When a "data" bundle is passed, its "url" entry replaces that path, which is how
 * the red-packet screen points this screen at the records of a given activity. onCreate loads page
 * 1, pulling down clears the list and reloads page 1, and pulling up loads the next page. Bind
 * appends each page's rows to prizeModellist, the list the adapter shows, and pageindex is shared
 * by the listeners and the callbacks.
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
import com.mobile.cloudcubic.event.adapter.PrizeAdapter;
import com.mobile.cloudcubic.event.entity.PrizeModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 中奖记录
 */
public class RecordActivity extends BaseActivity {

    private PullToRefreshScrollView mScrollView;//滚动
    private ListViewScroll winning_list;//列表
    private PrizeAdapter adapter;//适配
    private ArrayList<PrizeModel> prizeModellist;
    /**
     * Endpoint used for every page request; the page number and page size are passed alongside it
     * on each call rather than stored here.
     */
    private String url = "/mobileHandle/active/everyredpack.ashx?action=record";
    private int pageindex = 1;//页码

    private final int LIST_CODE = 291;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        winning_list = (ListViewScroll) findViewById(R.id.winning_list);
        prizeModellist = new ArrayList<>();
        Bundle data = getIntent().getBundleExtra("data");
        // When launched without a data bundle, the screen keeps the default record url.
        if(data!=null) {
            url = data.getString("url");
        }

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(winning_list, this);
        adapter = new PrizeAdapter(this, prizeModellist, R.layout.event_winning_item);

        winning_list.setAdapter(adapter);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The list is emptied and the adapter told before page 1 is requested, so the
                // fresh response does not land after stale rows.
                prizeModellist.clear();
                adapter.notifyDataSetChanged();
                pageindex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, LIST_CODE, RecordActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request so that the call asks for the next page;
                // onFailure reverses the increment if the request fails.
                pageindex++;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, LIST_CODE, RecordActivity.this);
            }
        });

        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, LIST_CODE, this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.event_winningrecord_main);
    }

    @Override
    protected String setTitleString() {
        return "中奖记录";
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
        setLoadingDiaLog(false);//禁用进度条
        Bind(result);
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only pages after the first are stepped back, e.g. a failed page 2 returns pageindex to
        // 1, so the next pull-up asks for page 2 again.
        if (pageindex > 1) {
            pageindex--;
        }
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);//禁用进度条
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    public void Bind(String json) {
        JSONObject josnobj = Utils.jsonIsTrue(json);
        // Rows are bound only when status is 200; otherwise the server's msg is shown in an alert
        // and the list stays as it was.
        if (josnobj.getIntValue("status") == 200) {
            JSONArray rows = JSON.parseObject(josnobj.getString("data")).getJSONArray("rows");
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    // Each row is read back into a JSONObject; a missing id becomes 0 through
                    // getIntValue, and missing text fields are left null.
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    PrizeModel PrizeModel = new PrizeModel();
                    PrizeModel.setid(obj.getIntValue("id"));
                    PrizeModel.setAvatars(obj.getString("Avatars"));//头像
                    PrizeModel.setremarks(obj.getString("remarks"));//备注
                    PrizeModel.setuserName(obj.getString("userName"));//用户名
                    PrizeModel.settime(obj.getString("time"));//时间
                    prizeModellist.add(PrizeModel);
                }
            }
            // Notified once after the loop, so the adapter redraws once per page rather than once
            // per row.
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

}
