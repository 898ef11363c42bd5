package com.mobile.cloudcubic.home.finance.contractor.labor;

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
import com.mobile.cloudcubic.home.finance.contractor.adapter.LaborPaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**劳务/付款项目/详情*/
public class LaborPaymentDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private List<PaymentDetails> mList = new ArrayList<PaymentDetails>();
    private PaymentDetailsAdapter mAdapter;
    private TextView mTitleTx;
    private ListViewScroll material_list;
    private List<MachineInfo> mPaymentList = new ArrayList<MachineInfo>();
    private LaborPaymentDetailsAdapter mPaymentAdapter;
    private PullToRefreshScrollView mScrollView;
    private int id;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Without an "id" extra this is 0, and the request url then carries pId=0.
        id=getIntent().getIntExtra("id",0);
        mTitleTx=(TextView)findViewById(R.id.title_tx);
        gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
        material_list=(ListViewScroll)findViewById(R.id.material_list);
        mAdapter=new PaymentDetailsAdapter(this,mList);
        gencenter_list.setAdapter(mAdapter);
        mPaymentAdapter=new LaborPaymentDetailsAdapter(this,mPaymentList);
        material_list.setAdapter(mPaymentAdapter);
        // Tapping a row in material_list opens LaborDetailsActivity.
        material_list.setOnItemClickListener(this);
        // Only material_list gets the empty-list view; gencenter_list has none.
        ScrollConstants.setListViewEmpty(material_list, this);
        url="/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId="+id;
        // This runs before mScrollView is assigned below. The response callbacks use mScrollView,
        // so nothing started here may deliver a result synchronously.
        initData();
        mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        // Pull-up is enabled but only ends the refresh; only pull-down reloads.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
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
        //TODO 开发中的假数据
        for(int i=0;i<10;i++){
            PaymentDetails entity=new PaymentDetails();
            entity.id=0;
            entity.name="付款项目：";
            entity.content="12000.05";
            entity.isIntent=0;
            entity.status=0;
            entity.statusStr="已审核";
            if(i==3||i==5){
                entity.isIntent=1;
                entity.status=1;
            }
            mList.add(entity);
        }
        mAdapter.notifyDataSetChanged();
        // Five identical rows go into material_list. Bind never adds to mPaymentList, so this loop
        // is the only thing that fills it.
        for(int i=0;i<5;i++){
            MachineInfo entity=new MachineInfo();
            entity.machineName="手机壳";
            entity.machineClassify="付款项目";
            entity.machineModel="一起首期宽";
            entity.machineNumber="应付：";
            entity.machinePrice="545.00";
            entity.machineReferencePrice="65546.00";
            entity.machineCount="655";
            mPaymentList.add(entity);
        }
        mPaymentAdapter.notifyDataSetChanged();
    }

    private void initData(){
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int caseCode) {
        //请求成功后执行的代码
        setLoadingDiaLog(false);
        // The pull indicator is ended on every outcome, including the paths that close the screen.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj= Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server message and closes this screen without
        // binding anything.
        if (jsonobj.getIntValue("status")==200){
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object object, int caseCode) {
        //请求失败后执行的代码
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
        // A failed request also closes the screen.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_finance_contractor_projectpayment_materialpaymentdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "详情";
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    //绑定数据
    public void Bind(String json) {
        // Only mList, shown in gencenter_list, is filled here. The answer's items replace its rows,
        // and a missing "items" array changes nothing but still refreshes the adapter.
        JSONObject obj=JSON.parseObject(json);
        JSONObject jsondata=JSON.parseObject(obj.getString("data"));
        JSONArray jsonarray=JSON.parseArray(jsondata.getString("items"));
        if(jsonarray!=null){
            mList.clear();
            for(int i=0;i<jsonarray.size();i++){
                JSONObject jsonobject=JSON.parseObject(jsonarray.get(i).toString());
                if(jsonobject!=null){
                    PaymentDetails entity=new PaymentDetails();
                    entity.id=jsonobject.getIntValue("id");
                    entity.name=jsonobject.getString("repairDate");
                    entity.content=jsonobject.getString("repairDate");
                    // isIntent and status both take the item's id value.
                    entity.isIntent=jsonobject.getIntValue("id");
                    entity.status=jsonobject.getIntValue("id");
                    entity.statusStr=jsonobject.getString("repairDate");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // No "id" extra is put, so LaborDetailsActivity reads id 0 and requests pId=0.
        Intent intent=new Intent(this,LaborDetailsActivity.class);
        startActivity(intent);
    }
}
