/*
 * Shows a paged, pull-to-refresh list of prize winners fetched from a server. onCreate sets up the
 * list and adapter and requests page 1; pulling down clears the list and restarts at page 1,
 * pulling up asks for the next page. Every reply comes back through onSuccess or onFailure:
 * onSuccess hands the JSON to Bind, which appends the rows and rebinds the list, while failures
 * and non-200 statuses step pageindex back so that page can be retried. pageindex and
 * prizeModellist are the state shared between the refresh handlers and the callbacks.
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
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class CircleRecordActivity extends BaseActivity {
    private ListViewScroll winning_list;
    private PrizeAdapter adapter;
    private ArrayList<PrizeModel> prizeModellist;
    /**
     * Default relative endpoint; an intent bundle stored under "data" can replace it.
     */
    private String url = "/mobileHandle/active/myprize.ashx?action=allprize";
    private PullToRefreshScrollView mScrollView; // 下拉刷新条件
    /**
     * Pages start at 1, and a pull-down always resets to 1.
     */
    private int pageindex = 1; // 当前页下标值
    private final int LIST_CODE = 291;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prizeModellist = new ArrayList<>();
        SysApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        // If the bundle exists but has no "url" entry, url becomes null rather than keeping the
        // default.
        if (bundle != null) {
            url = bundle.getString("url");
        }
        winning_list= (ListViewScroll) findViewById(R.id.winning_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);// 设置支持下拉和上啦的模式,顶部插入动画
        ScrollConstants.setListViewEmpty(winning_list, this);
        adapter = new PrizeAdapter(this, prizeModellist, R.layout.event_winning_item);
        winning_list.setAdapter(adapter);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            // Clearing the list and notifying the adapter before the request empties the screen at
            // once; Bind then appends the fresh page 1 rows to the now-empty list.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 下拉
                prizeModellist.clear();
                adapter.notifyDataSetChanged();
                pageindex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, 291, CircleRecordActivity.this);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 上拉
                pageindex++;
                // pageindex has already gone up. A failed request takes it back, so the next
                // pull-up asks for the same page again.
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, 291, CircleRecordActivity.this);
            }
        });
        // 访问网络
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageindex, Config.pageSize, 291,CircleRecordActivity.this);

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
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {

    }

    /**
     * The refresh indicator and loading dialog are stopped before parsing; the request code is not
     * checked, and every request here uses 291.
     */
    @Override
    public void onSuccess(String result, int code) {
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        Bind(result);
    }

    @Override
    public void onFailure(Object error, int code) {
        if (pageindex > 1) pageindex--;
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(CircleRecordActivity.this, Config.RequestFailure);
    }

    /**
     * Rows are appended and never replace earlier ones, so with 10 rows per page the list holds up
     * to 20 entries after pages 1 and 2; only a pull-down clears it.
     */
    public void Bind(String result) {
        JSONObject josnobj = JSON.parseObject(result);
        int status = josnobj.getIntValue("status");
        if (status == 200) {
            JSONObject jsonobject = JSON.parseObject(josnobj.getString("data"));
            JSONArray JsonArray = jsonobject.getJSONArray("rows");
            // A missing or empty rows array adds nothing, yet the adapter below is still rebuilt.
            if (JsonArray != null && JsonArray.size() > 0) {
                for (int i = 0; i < JsonArray.size(); i++) {
                    JSONObject obj = JSON.parseObject(JsonArray.get(i).toString());
                    PrizeModel PrizeModel = new PrizeModel();// 模型
                    PrizeModel.setid(obj.getIntValue("id"));
                    PrizeModel.setAvatars(obj.getString("Avatars"));//头像
                    PrizeModel.setremarks(obj.getString("remarks"));//奖品名
                    PrizeModel.setuserName(obj.getString("userName"));//姓名
                    PrizeModel.settime(obj.getString("time"));//时间
                    prizeModellist.add(PrizeModel);//添加数据模型
                }
            }
            // A new PrizeAdapter over the same list is set instead of calling
            // notifyDataSetChanged, so the list view is rebound after every reply with status 200.
            adapter = new PrizeAdapter(this, prizeModellist, R.layout.event_winning_item);
            winning_list.setAdapter(adapter);
        } else {
            // A non-200 status undoes the pull-up increment just as onFailure does, and the
            // server's msg text is shown in an alert.
            if (pageindex > 1) pageindex--;
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }
}
