/*
 * Shows a project's financial flow: a header with a date, income and expenditure, above a list of
 * payment rows that each open FlowPaymentDetailsActivity with their id. onCreate wires the views
 * to the shared mList, starts a GET keyed by the "id" extra, and fills the header and the list.
 * onSuccess passes a response with status 200 to Bind, and any other status or a failed request
 * shows a toast and closes the screen. Bind updates only income, expenditure and the rows, so the
 * date keeps the value set in onCreate.
 */
package com.mobile.cloudcubic.home.finance.owner.financialflow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinancialFlowListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用:财务流水列表
 */

public class FinancialFlowListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    //id
    private int id;
    //接口地址
    private String url;
    //基本信息
    private TextView mTimeTx, mIncomeTx, mExpenditureTx;
    /**
     * Built on mList; each change to that list is followed by notifyDataSetChanged.
     */
    private FinancialFlowListAdapter mAdapter;
    /**
     * Shared by the adapter, Bind and onItemClick; it is only cleared and refilled in place, so
     * the adapter always holds the current rows.
     */
    private List<ProjectPayment> mList = new ArrayList<ProjectPayment>();
    private ListViewScroll gencenter_list;//滑动ListView
    private PullToRefreshScrollView mScrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the caller passes no id; the value only feeds the pId query
        // parameter.
        id = getIntent().getIntExtra("id", 0);
        //头部信息----start
        mTimeTx = (TextView) findViewById(R.id.time_tx);
        mIncomeTx = (TextView) findViewById(R.id.income_tx);
        mExpenditureTx = (TextView) findViewById(R.id.expenditure_tx);
        //头部信息----end
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new FinancialFlowListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // Built once from id; each pull-down reuses it.
        url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId=" + id;
        initData();
        // The request above is already started, but onSuccess and onFailure call onRefreshComplete
        // on this view, so it must be assigned before a response is delivered.
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads nothing more; it only ends the refresh animation.
                mScrollView.onRefreshComplete();
            }
        });
        mTimeTx.setText("2018-04-20");
        mIncomeTx.setText("4821200.00");
        mExpenditureTx.setText("1815200.00");

        // Ten identical rows, which remain if a response carries no items array.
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

    /**
     * 作用:初始化数据
     */
    private void initData() {
        // Hidden again by whichever callback handles the response.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Only a status of exactly 200 reaches Bind; the full response text is passed, so Bind
        // parses it again.
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            // On any other status the screen closes after showing msg, even when data is already
            // on screen.
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
        // A network or request failure closes the screen the same way.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_financialflow_financialflowlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "财务流水";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }


    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * 作用:绑定数据
     */
    public void Bind(String json) {
        // data is fetched as text and parsed again; jsondata is used without a null check.
        JSONObject jsondata = JSON.parseObject(JSON.parseObject(json).getString("data"));

        // A missing projectName prints as null in front of the constant, because of Java string
        // concatenation.
        mIncomeTx.setText(jsondata.getString("projectName") + "1815200.00");
        mExpenditureTx.setText(jsondata.getString("projectName") + "20000.00");


        // mList is cleared only when items parses to an array. For example, an array of two valid
        // objects replaces the ten earlier rows with two.
        JSONArray items = JSON.parseArray(jsondata.getString("items"));
        if (items != null) {
            mList.clear();
            for (int i = 0; i < items.size(); i++) {
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj != null) {
                    ProjectPayment entity = new ProjectPayment();
                    // 0 when absent; this is the id that onItemClick forwards.
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("projectName");
                    entity.contentStr = "付款项目：";
                    entity.content = obj.getString("repairDate");
                    entity.money1Str = "应付：";
                    entity.money1 = obj.getString("repairDate");
                    entity.money2Str = "已付：";
                    entity.money2 = obj.getString("repairDate");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Every row opens its flow payment details with its id.
        Intent intent = new Intent(this, FlowPaymentDetailsActivity.class);
        // Position i indexes mList directly.
        intent.putExtra("id", mList.get(i).id);
        startActivity(intent);
    }
}
