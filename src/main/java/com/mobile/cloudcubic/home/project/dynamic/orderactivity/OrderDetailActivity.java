/*
 * Shows the materials of one order and reloads them from the server every time the screen comes
 * back to the front. onCreate wires the list and the pull-to-refresh view. onResume and pull-down
 * both call getData. The reply arrives in onSuccess or onFailure, which close the loading dialog
 * and the refresh spinner. On success, onSuccess rebuilds commodityInfos in place. The adapter
 * holds that same list, so notifyDataSetChanged is enough to redraw it, and onItemClick reads the
 * tapped row straight from it.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.OrderDeailAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情：订单（"id"）中的材料，下拉刷新；点一项进入材料详情（CommodityDetailsActivity，带 projectId、orderId 和明细 id）
 */
public class OrderDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll mListView;
    /**
     * Shared with mAdapter by reference, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<CommodityInfo> commodityInfos = new ArrayList<CommodityInfo>();
    private OrderDeailAdapter mAdapter;
    /**
     * Read from the extras only to be passed on to the material detail screen.
     */
    private int projectId;
    /**
     * Comes from the "id" extra. It defaults to 0 when absent and is sent as orderid in every
     * request.
     */
    private int orderId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_order_detail_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("id", 0);
        mListView = (ListViewScroll) findViewById(R.id.order_detail_list);
        mAdapter = new OrderDeailAdapter(this, commodityInfos);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(mListView, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but pull-up only stops the spinner, because one
        // request returns the whole order.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
    }

    // 签收后回到这里时数量已变，每次回来都重新加载
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Shows the loading dialog before the request. Both onSuccess and onFailure close it again.
     */
    private void getData() {
        setLoadingDiaLog(true);
        // The request code 357 is passed along, but onSuccess does not look at the code it gets
        // back.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodorderdetail&orderid=" + orderId, 357, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No paging here, so a pull-up ends at once instead of leaving the spinner running.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into commodityInfos, the list the adapter draws,
        // so the tapped row and the passed id match.
        startActivity(new Intent(this, CommodityDetailsActivity.class).putExtra("projectId", projectId)
                .putExtra("orderId", orderId).putExtra("id", commodityInfos.get(position).id));
    }

    @Override
    protected String setTitleString() {
        return "订单详情";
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
        // The spinner is stopped before the status check, so it also stops when the server reports
        // an error.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // On a non-200 status the old rows stay on screen, because the clear below is never
        // reached.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // Each successful reply replaces the list rather than appending to it. If "data" or "rows"
        // is missing, the list ends up empty.
        commodityInfos.clear();
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Each row is turned back into text and parsed again. Any entry that does not
                // parse to an object is skipped.
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    CommodityInfo info = new CommodityInfo();
                    // getIntValue yields 0 for a missing key, so absent numbers show as 0 rather
                    // than failing.
                    info.id = obj.getIntValue("id");
                    info.j_name = obj.getString("j_name");
                    info.j_spec = obj.getString("j_spec");
                    info.qty = obj.getIntValue("qty");
                    info.postQty = obj.getIntValue("postQty");
                    info.confirmCount = obj.getIntValue("confirmCount");
                    info.remark = obj.getString("remark");
                    info.isConfirm = obj.getIntValue("isConfirm");
                    info.isAllConfirm = obj.getIntValue("isAllConfirm");
                    commodityInfos.add(info);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Failure also stops the spinner, so a pull-down that fails does not stay stuck.
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
