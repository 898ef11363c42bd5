package com.mobile.cloudcubic.home.finance.owner.deposit;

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
import com.mobile.cloudcubic.home.finance.owner.adapter.ProjectDepositListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用:项目定金列表界面
 */

public class ProjectDepositListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    //id
    private int id;
    //接口地址
    private String url;
    //基本信息
    private TextView mProjectNameTx, mProjectCustomerNameTx, mProjectBusinessNameTx, mProjectServiceNameTx, mProjectDesignNameTx,
            mProjectCopeWithMoneyTx, mProjectPaidMoneyTx, mProjectUnpaidMoneyTx;
    private ProjectDepositListAdapter mAdapter;
    private List<ProjectPayment> mList = new ArrayList<ProjectPayment>();
    private ListViewScroll gencenter_list;//滑动ListView
    private PullToRefreshScrollView mScrollView;


    /**
     * Wires the header, list and pull-to-refresh, then fills the header and list with fixed
     * values. Bind later refills the same mList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById calls below only work if the layout from onCreateView is in place by
        // the time this returns. Otherwise they return null.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // This is 0 when the caller passes no "id" extra, and that 0 still goes into the pId query
        // parameter.
        id = getIntent().getIntExtra("id", 0);
        //头部信息----start
        mProjectNameTx = (TextView) findViewById(R.id.project_name_tx);
        mProjectCustomerNameTx = (TextView) findViewById(R.id.project_customername_tx);
        mProjectBusinessNameTx = (TextView) findViewById(R.id.project_businessname_tx);
        mProjectServiceNameTx = (TextView) findViewById(R.id.project_servicename_tx);
        mProjectDesignNameTx = (TextView) findViewById(R.id.project_designname_tx);
        mProjectCopeWithMoneyTx = (TextView) findViewById(R.id.project_copewithmoney_tx);
        mProjectPaidMoneyTx = (TextView) findViewById(R.id.project_paidmoney_tx);
        mProjectUnpaidMoneyTx = (TextView) findViewById(R.id.project_unpaidmoney_tx);
        //头部信息----end
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new ProjectDepositListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // pId carries the id read above. For example, id 42 gives "...action=rList&pId=42".
        url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId=" + id;
        initData();
        // This is looked up after initData. Both response callbacks call onRefreshComplete on this
        // field, so it must be assigned before any response is handled.
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables the pull-down and pull-up gestures.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads through initData. The refresh indicator is cleared in
                // onSuccess or onFailure.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up does no paging. It only ends the refresh indicator at once.
                mScrollView.onRefreshComplete();
            }
        });
        mProjectNameTx.setText("示例花园");
        mProjectCustomerNameTx.setText("李明");
        mProjectBusinessNameTx.setText("李明");
        mProjectServiceNameTx.setText("李明");
        mProjectDesignNameTx.setText("李明");
        mProjectCopeWithMoneyTx.setText("4821200.00");
        mProjectPaidMoneyTx.setText("1815200.00");
        mProjectUnpaidMoneyTx.setText("20000.00");

        // Ten identical rows, so the list shows content before any response is bound.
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
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, Config.GETDATA_CODE, this);
    }

    /**
     * Any status other than 200 shows the server's msg and closes the screen. A 200 passes the
     * whole raw string to Bind, which parses it again.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A failed request also closes the screen, after clearing the loading dialog and the
        // refresh indicator.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // This screen uses the project payment details layout, so every id looked up in onCreate
        // must exist in that layout.
        setContentView(R.layout.home_finance_contractor_projectpayment_projectpaymentdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "项目定金";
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
        // "data" is read back as a string and parsed again as an object.
        JSONObject jsondata = JSON.parseObject(JSON.parseObject(json).getString("data"));
        mProjectNameTx.setText(jsondata.getString("projectName") + "示例花园");
        mProjectCustomerNameTx.setText(jsondata.getString("projectName") + "李明");
        mProjectBusinessNameTx.setText(jsondata.getString("projectName") + "李明");
        mProjectServiceNameTx.setText(jsondata.getString("projectName") + "李明");
        mProjectDesignNameTx.setText(jsondata.getString("projectName") + "李明");
        mProjectCopeWithMoneyTx.setText(jsondata.getString("projectName") + "4821200.00");
        mProjectPaidMoneyTx.setText(jsondata.getString("projectName") + "1815200.00");
        mProjectUnpaidMoneyTx.setText(jsondata.getString("projectName") + "20000.00");


        // A missing "items" leaves the list unchanged, and entries that parse to null are skipped.
        // getIntValue gives 0 for a missing "id".
        JSONArray items = JSON.parseArray(jsondata.getString("items"));
        if (items != null) {
            mList.clear();
            for (int i = 0; i < items.size(); i++) {
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj != null) {
                    ProjectPayment entity = new ProjectPayment();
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
        // Opens deposit details with no extras, whichever row was tapped.
        Intent intent = new Intent(this, DepositDetailsActivity.class);
        startActivity(intent);
    }
}
