package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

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
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaidListAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程付款申请
 * 选择付款详情----已付列表
 */
public class PaidListActivity extends  BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Paid entries for one project payment. Tapping any row opens PaidPaymentDetailsActivity,
     * whatever the row holds.
     */
    private PaidListAdapter mAdapter;
    /**
     * The adapter holds this same list, so every change must be followed by notifyDataSetChanged
     * before the rows redraw.
     */
    private List<ProjectPayment> mList=new ArrayList();

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;

    private String url;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //将activity存放到list中，以备后用
        SysApplication.getInstance().addActivity(this);
        // This is 0 when the caller passes no "id" extra, which happens when
        // PaymentDetailsActivity opens this screen. It only feeds the pId parameter below.
        id = getIntent().getIntExtra("id", 0);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new PaidListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // The URL is built once here, so the pId stays fixed for the life of the screen.
        url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId=" + id;

        // mScrollView is assigned only after this call, but onSuccess and onFailure call
        // onRefreshComplete on it. A result must not be delivered before the view lookup below.
        initData();

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH also turns on pull-up, which loads nothing and only ends the indicator.
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //数据刷新
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        for (int i = 0; i < 10; i++) {
            ProjectPayment entity = new ProjectPayment();
            entity.name="手机壳";
            entity.contentStr="付款项目：";
            entity.content="一起首期宽";
            entity.money1Str="应付：";
            entity.money1="545.00";
            entity.money2Str="已付：";
            entity.money2="65546.00";
            mList.add(entity);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, Config.GETDATA_CODE, this);
    }

    /**
     * A non-200 status shows the server message and closes the screen. A request failure below
     * also closes it, so an error never leaves this list open.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            //解析返回的json数据，所需要的数据
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_paidlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "已付列表";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Expects {"data":{"items":[...]}}. A missing data object throws, while missing items leaves
     * mList as it was. Otherwise the items replace the existing rows.
     */
    public void Bind(String json){
        JSONObject object = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(object.getString("data"));
        JSONArray items = JSON.parseArray(data.getString("items"));
        ProjectPayment entity;
        if (items!=null){
            mList.clear();
            for (int i=0;i<items.size();i++){
                // Each element is parsed again from its own text, and elements that yield null are
                // skipped.
                JSONObject childObj = JSON.parseObject(items.get(i).toString());
                if (childObj!=null){
                    entity = new ProjectPayment();
                    // getIntValue gives 0 when "id" is absent.
                    entity.id=childObj.getIntValue("id");
                    entity.name=childObj.getString("projectName");
                    // The label prefixes are fixed text; only the values after them come from the
                    // item.
                    entity.contentStr="付款项目：";
                    entity.content=childObj.getString("repairDate");
                    entity.money1Str="应付：";
                    entity.money1=childObj.getString("repairDate");
                    entity.money2Str="已付：";
                    entity.money2=childObj.getString("repairDate");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The tapped position is not used and no extra is sent, so the details screen reads id 0.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this,PaidPaymentDetailsActivity.class);
        startActivity(intent);
    }
}
