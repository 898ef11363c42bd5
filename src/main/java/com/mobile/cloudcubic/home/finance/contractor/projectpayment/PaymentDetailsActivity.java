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
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程付款申请
 * 选择付款详情
 */
public class PaymentDetailsActivity extends  BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Payment detail rows that route on isIntent. A value of 1 opens PaidListActivity, 2 opens
     * MaterialPaymentSheetListActivity, and any other value ignores the tap.
     */
    private PaymentDetailsAdapter mAdapter;
    /**
     * The adapter holds this same list, and onItemClick reads from it by position.
     */
    private List<PaymentDetails> mList=new ArrayList();

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;

    private String url;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //将activity存放到list中，以备后用
        SysApplication.getInstance().addActivity(this);
        // This is 0 when no "id" extra is passed; it only feeds the pId parameter below.
        id = getIntent().getIntExtra("id", 0);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new PaymentDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        // This is needed for the isIntent routing in onItemClick.
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // The URL is built once here, so the pId is fixed while the screen is open.
        url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId=" + id;

        // mScrollView is assigned only after this call, yet both response handlers call
        // onRefreshComplete on it. A result must not be delivered before the lookup below.
        initData();

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //数据刷新
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads nothing; completing at once ends the indicator.
                mScrollView.onRefreshComplete();
            }
        });

        // Of the fifteen fixed rows, index 3 (isIntent 1, status 1) leads to the paid list and
        // index 5 (isIntent 2, status 0) to the material sheet list. Every other row has isIntent
        // 0, so tapping it does nothing.
        for (int i = 0; i < 15; i++) {
            PaymentDetails entity = new PaymentDetails();
            entity.id=0;
            entity.name="付款项目：";
            entity.content="12000.05";
            entity.isIntent=0;
            entity.status=0;
            entity.statusStr="已审核";
            if (i==3){
                entity.isIntent=1;
                entity.status=1;
            }else if (i==5){
                entity.isIntent=2;
            }
            mList.add(entity);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, Config.GETDATA_CODE, this);
    }

    /**
     * Both a non-200 status and a request failure close the screen after a toast.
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
        setContentView(R.layout.home_finance_contractor_projectpayment_paymentdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "付款详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Expects {"data":{"items":[...]}}. A missing data object throws, while missing items adds
     * nothing. Otherwise the items replace the existing rows, so positions follow the answer.
     */
    public void Bind(String json){
        JSONObject object = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(object.getString("data"));
        JSONArray items = JSON.parseArray(data.getString("items"));
        PaymentDetails entity;
        if (items!=null){
            mList.clear();
            for (int i=0;i<items.size();i++){
                // Elements that parse to null are skipped.
                JSONObject childObj = JSON.parseObject(items.get(i).toString());
                if (childObj!=null){
                    entity = new PaymentDetails();
                    // getIntValue gives 0 for an absent key, which for isIntent means the row is
                    // not a link.
                    entity.id=childObj.getIntValue("id");
                    entity.name=childObj.getString("repairDate");
                    entity.content=childObj.getString("repairDate");
                    entity.isIntent=childObj.getIntValue("id");
                    entity.status=childObj.getIntValue("id");
                    entity.statusStr=childObj.getString("repairDate");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The position indexes mList directly, so each row must match one list entry with no header
     * rows before it. Neither Intent carries an extra.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (mList.get(i).isIntent==1){
            Intent intent = new Intent(this, PaidListActivity.class);
            startActivity(intent);
        }else if (mList.get(i).isIntent==2){
            Intent intent = new Intent(this, MaterialPaymentSheetListActivity.class);
            startActivity(intent);
        }

    }
}
