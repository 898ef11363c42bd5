package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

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
import com.mobile.cloudcubic.home.finance.contractor.adapter.ProjectPaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目付款详情
 *
 */
public class ProjectPaymentDetailsActivity extends BaseActivity implements  AdapterView.OnItemClickListener {

    /**
     * Item list sitting inside the pull-to-refresh scroll view; it is filled from mList through
     * mAdapter.
     */
    private ListViewScroll gencenter_list;

    private TextView mProjectNameTx,
            mProjectCustomerNameTx,
            mProjectBusinessNameTx,
            mProjectServiceNameTx,
            mProjectDesignNameTx,
            mProjectCopeWithMoneyTx,
            mProjectPaidMoneyTx,
            mProjectUnpaidMoneyTx;

    /**
     * Read from the "id" intent extra; 0 when the caller passes none, which then goes into the
     * request as pId=0.
     */
    private int id;
    private String url;

    private ProjectPaymentDetailsAdapter mAdapter;
    /**
     * The adapter is built over this same list object, so rows must be added to it in place and
     * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing the
     * old one.
     */
    private List<ProjectPayment> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;

    /**
     * The lookups below depend on the layout from onCreateView, so they must stay after
     * super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);

        mProjectNameTx = (TextView)findViewById(R.id.project_name_tx);
        mProjectCustomerNameTx = (TextView)findViewById(R.id.project_customername_tx);
        mProjectBusinessNameTx = (TextView)findViewById(R.id.project_businessname_tx);
        mProjectServiceNameTx = (TextView)findViewById(R.id.project_servicename_tx);
        mProjectDesignNameTx = (TextView)findViewById(R.id.project_designname_tx);
        mProjectCopeWithMoneyTx = (TextView)findViewById(R.id.project_copewithmoney_tx);
        mProjectPaidMoneyTx = (TextView)findViewById(R.id.project_paidmoney_tx);
        mProjectUnpaidMoneyTx = (TextView)findViewById(R.id.project_unpaidmoney_tx);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new ProjectPaymentDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);

        ScrollConstants.setListViewEmpty(gencenter_list, this);
        url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId=" + id;
        // onSuccess and onFailure both call mScrollView.onRefreshComplete(), so no response may
        // arrive before mScrollView is assigned below.
        initData();

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH turns on pull-down and pull-up gestures.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // 下拉事件
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            // 上拉事件
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads nothing, so the indicator is ended at once rather than left
                // spinning.
                mScrollView.onRefreshComplete();
            }
        });

        mProjectNameTx.setText("示例小区");
        mProjectCustomerNameTx.setText("王明");
        mProjectBusinessNameTx.setText("王明");
        mProjectServiceNameTx.setText("王明");
        mProjectDesignNameTx.setText("王明");
        mProjectCopeWithMoneyTx.setText("4821200.00");
        mProjectPaidMoneyTx.setText("1815200.00");
        mProjectUnpaidMoneyTx.setText("20000.00");

        for(int i=0;i<10;i++){
            ProjectPayment entity = new ProjectPayment();
            entity.name ="手机壳";
            entity.contentStr = "付款项目：";
            entity.content ="一起首期宽";
            entity.money1Str ="应付：";
            entity.money1 ="545.00";
            entity.money2Str ="已付：";
            entity.money2 ="65546.00";
            mList.add(entity);
        }

        // Rows were added after setAdapter, so the adapter has to be told before it shows them.
        mAdapter.notifyDataSetChanged();

    }

    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, Config.GETDATA_CODE, this);
    }


    /**
     * The loading dialog and refresh indicator are stopped first, so they end whatever the status.
     * Any status other than 200 shows the server's msg and closes the screen.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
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

    /**
     * Any request failure shows the generic message and closes the screen; the error is not
     * inspected.
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
        finish();
    }

    /**
     * This layout has to contain every view id looked up in onCreate.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_projectpaymentdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "项目付款详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }


    /**
     * 绑定数据
     */
    public void Bind(String json) {
        // Expects {"status":200,"data":{...,"items":[...]}}. data is read as a string and parsed
        // again, so it may arrive as an object or as JSON text.
        JSONObject jo = JSON.parseObject(json);
        String data = jo.getString("data");
        JSONObject jsondata = JSON.parseObject(data);

        // A missing projectName is joined as the text "null", because Java string concatenation
        // renders null that way.
        mProjectNameTx.setText(jsondata.getString("projectName") + "示例小区");
        mProjectCustomerNameTx.setText(jsondata.getString("projectName") + "王明");
        mProjectBusinessNameTx.setText(jsondata.getString("projectName") + "王明");
        mProjectServiceNameTx.setText(jsondata.getString("projectName") + "王明");
        mProjectDesignNameTx.setText(jsondata.getString("projectName") + "王明");
        mProjectCopeWithMoneyTx.setText(jsondata.getString("projectName") + "4821200.00");
        mProjectPaidMoneyTx.setText(jsondata.getString("projectName") + "1815200.00");
        mProjectUnpaidMoneyTx.setText(jsondata.getString("projectName") + "20000.00");


        JSONArray jsonRows = JSON.parseArray(jsondata.getString("items"));
        // When "items" is absent the parsed array is null and the list is left as it is.
        if (jsonRows != null) {
            mList.clear();
            for (int j = 0; j < jsonRows.size(); j++) {
                // Each row is turned back into text and parsed again; rows that parse to null are
                // skipped.
                JSONObject jsonObj = JSON.parseObject(jsonRows.get(j).toString());
                if (jsonObj != null) {
                    ProjectPayment entity = new ProjectPayment();
                    // getIntValue gives 0 when "id" is missing.
                    entity.id = jsonObj.getIntValue("id");
                    entity.name = jsonObj.getString("projectName");
                    entity.contentStr = "付款项目：";
                    entity.content = jsonObj.getString("repairDate");
                    entity.money1Str ="应付：";
                    entity.money1 = jsonObj.getString("repairDate");
                    entity.money2Str ="已付：";
                    entity.money2 = jsonObj.getString("repairDate");
                    mList.add(entity);
                }
            }

        }

        mAdapter.notifyDataSetChanged();

    }

    /**
     * Every row opens the same screen. Neither the position nor the row's id is passed on.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, PaymentDetailsActivity.class);
        startActivity(intent);

    }
}
