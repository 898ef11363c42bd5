package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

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
 * 已付列表---点击条目---已付付款详情
 */
public class PaidPaymentDetailsActivity extends  BaseActivity {

    /**
     * Detail rows for one paid entry. No item click listener is set, so the isIntent value on
     * these rows has no effect here, unlike in PaymentDetailsActivity.
     */
    private PaymentDetailsAdapter mAdapter;
    /**
     * The adapter holds this same list, so changes only show after notifyDataSetChanged.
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
        // PaidListActivity starts this screen without extras, so the id is 0 from there. It only
        // feeds the pId parameter below.
        id = getIntent().getIntExtra("id", 0);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new PaymentDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // The URL is built once here, so the pId stays fixed while the screen is open.
        url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId=" + id;

        // mScrollView is assigned only after this call, while both response handlers call
        // onRefreshComplete on it. A result must not arrive before the lookup below.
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
                // Pull-up loads nothing; completing at once stops the indicator from spinning.
                mScrollView.onRefreshComplete();
            }
        });

        // Fifteen fixed rows. The rows at indexes 3 and 5 (zero-based) get isIntent 1 and status
        // 1, and all others get 0.
        for (int i = 0; i < 15; i++) {
            PaymentDetails entity = new PaymentDetails();
            entity.id=0;
            entity.name="付款项目：";
            entity.content="12000.05";
            entity.isIntent=0;
            entity.status=0;
            entity.statusStr="已审核";
            if (i==3 || i==5){
                entity.isIntent=1;
                entity.status=1;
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
     * nothing. Otherwise the items replace the existing rows.
     */
    public void Bind(String json){
        JSONObject object = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(object.getString("data"));
        JSONArray items = JSON.parseArray(data.getString("items"));
        PaymentDetails entity;
        if (items!=null){
            mList.clear();
            for (int i=0;i<items.size();i++){
                // Each element is parsed again from its text, and null results are skipped.
                JSONObject childObj = JSON.parseObject(items.get(i).toString());
                if (childObj!=null){
                    entity = new PaymentDetails();
                    // getIntValue returns 0 for an absent key, so such rows get id 0.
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
}
