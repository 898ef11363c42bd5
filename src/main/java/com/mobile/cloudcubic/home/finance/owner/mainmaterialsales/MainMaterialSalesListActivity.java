/*
 * Shows the payment rows of one project, whose id comes from the "id" extra, in a pull-to-refresh
 * list. onCreate builds the request url from that id and sends a GET through initData. The answer
 * comes back to onSuccess, which passes a status-200 answer to Bind; Bind rebuilds mList and
 * notifies the adapter. Any other status, and any request failure, shows a toast and closes the
 * screen. Tapping a row opens SalesDetailsListActivity with that row's id and this project id.
 */
package com.mobile.cloudcubic.home.finance.owner.mainmaterialsales;

import android.content.Intent;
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
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.MainMaterialSalesListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class MainMaterialSalesListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private int id;
    private String url;
    private ListViewScroll gencenter_list;
    private MainMaterialSalesListAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * Handed to the adapter once in onCreate; every later change is made to this same list object
     * and then followed by notifyDataSetChanged.
     */
    private List<ProjectPayment> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing "id" extra gives 0, which then goes into the query as pId=0 and is also
        // forwarded as projectId on a row tap.
        id = getIntent().getIntExtra("id", 0);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new MainMaterialSalesListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        // The url must be set before initData, which reads this field; pull-down refresh sends the
        // same url again.
        url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId=" + id;

        initData();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both gestures, but pull-up only ends the refresh animation, because
        // no further page is requested.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();

            }
        });

        // Ten fixed rows are appended so the list has content until the first status-200 answer
        // reaches Bind.
        for (int i = 0; i < 10; i++) {
            ProjectPayment entity = new ProjectPayment();
            entity.name = "手机壳";
            entity.contentStr = "付款项目：";
            entity.content = "一起首期宽";
            entity.money1Str = "应付：";
            entity.money1 = "545.00";
            entity.money2Str = "已付：";
            entity.money2 = "65546.00";
            mList.add(entity);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // The loading dialog opened here is closed again in onSuccess or onFailure, and
        // Config.GETDATA_CODE is the code those callbacks receive.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();

        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Only status 200 reaches Bind; any other status shows the server's msg and closes the
        // activity.
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
        // A failure of any request, including one from a pull-down refresh, closes the activity
        // after the toast.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_ticketopening_ticketopeninglist_activity);
    }

    @Override
    protected String setTitleString() {
        return "主材销售";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * The answer's items replace the rows of mList, including those added in onCreate.
     */
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        String data = jsonobj.getString("data");
        JSONObject jsondata = JSON.parseObject(data);
        String items = jsondata.getString("items");
        JSONArray jsonis = JSON.parseArray(items);

        // If "items" is absent, parseArray gets null and returns null, so the current rows stay as
        // they are; an empty array clears the list.
        if (jsonis != null) {
            mList.clear();
            for (int i = 0; i < jsonis.size(); i++) {
                String info = jsonis.get(i).toString();
                JSONObject jsoninfo = JSON.parseObject(info);
                if (jsoninfo != null) {
                    // A missing "id" reads as 0, and that 0 is what onItemClick passes on.
                    int id = jsoninfo.getIntValue("id");

                    ProjectPayment entity = new ProjectPayment();
                    entity.id = id;
                    entity.name = jsoninfo.getString("projectName");
                    entity.contentStr = "付款项目：";
                    entity.content = jsoninfo.getString("repairDate");
                    entity.money1Str = "应付：";
                    entity.money1 = jsoninfo.getString("repairDate");
                    entity.money2Str = "已付：";
                    entity.money2 = jsoninfo.getString("repairDate");

                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row's id is the sale SalesDetailsListActivity asks for; the project goes on for the
        // material details opened from there.
        Intent intent = new Intent(MainMaterialSalesListActivity.this, SalesDetailsListActivity.class);
        // The click position indexes mList directly, so the adapter's rows must stay in list
        // order.
        intent.putExtra("id", mList.get(i).id);
        intent.putExtra("projectId", id);
        startActivity(intent);
    }
}
