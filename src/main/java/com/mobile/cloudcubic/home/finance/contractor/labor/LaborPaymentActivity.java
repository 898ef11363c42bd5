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
import com.mobile.cloudcubic.home.finance.contractor.adapter.ProjectPaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**劳务/付款项目*/
public class LaborPaymentActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private List<ProjectPayment> mList = new ArrayList<ProjectPayment>();
    private ProjectPaymentDetailsAdapter mAdapter;
    private TextView mProjectNameTx;
    private TextView mProjectCustomerNameTx;
    private TextView mProjectBusinessNameTx;
    private TextView mProjectServiceNameTx;
    private TextView mProjectDesignNameTx;
    private TextView mProjectCopeWithMoneyTx;
    private TextView mProjectPaidMoneyTx;
    private TextView mProjectUnpaidMoneyTx;
    private PullToRefreshScrollView mScrollView;
    private int id;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Without an "id" extra this is 0, and the request url then carries pId=0.
        id=getIntent().getIntExtra("id",0);
        mProjectNameTx=(TextView)findViewById(R.id.project_name_tx);
        mProjectCustomerNameTx=(TextView)findViewById(R.id.project_customername_tx);
        mProjectBusinessNameTx=(TextView)findViewById(R.id.project_businessname_tx);
        mProjectServiceNameTx=(TextView)findViewById(R.id.project_servicename_tx);
        mProjectDesignNameTx=(TextView)findViewById(R.id.project_designname_tx);
        mProjectCopeWithMoneyTx=(TextView)findViewById(R.id.project_copewithmoney_tx);
        mProjectPaidMoneyTx=(TextView)findViewById(R.id.project_paidmoney_tx);
        mProjectUnpaidMoneyTx=(TextView)findViewById(R.id.project_unpaidmoney_tx);
        gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
        mAdapter=new ProjectPaymentDetailsAdapter(this,mList);
        gencenter_list.setAdapter(mAdapter);
        // Tapping a row opens the payment details screen.
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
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
        mProjectNameTx.setText("示例花园");
        mProjectCustomerNameTx.setText("王小明");
        mProjectBusinessNameTx.setText("王小明");
        mProjectServiceNameTx.setText("王小明");
        mProjectDesignNameTx.setText("王小明");
        mProjectCopeWithMoneyTx.setText("4821200.00");
        mProjectPaidMoneyTx.setText("1815200.00");
        mProjectUnpaidMoneyTx.setText("20000.00");
        // Ten identical rows with fixed labels and amounts. The header values set above are fixed
        // text and are not computed from these rows.
        for(int i=0;i<10;i++){
            ProjectPayment entity=new ProjectPayment();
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
        this.setContentView(R.layout.home_finance_contractor_projectpayment_projectpaymentdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "劳务付款";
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
        // Header texts are overwritten on each load, and the answer's items replace the list rows.
        JSONObject obj=JSON.parseObject(json);
        JSONObject jsondata=JSON.parseObject(obj.getString("data"));
        // Each header is projectName followed by fixed text. For example, projectName "A" shows
        // "A4821200.00" in the payable field. When projectName is absent, getString returns null
        // and the text starts with "null".
        mProjectNameTx.setText(jsondata.getString("projectName")+"示例花园");
        mProjectCustomerNameTx.setText(jsondata.getString("projectName")+"王小明");
        mProjectBusinessNameTx.setText(jsondata.getString("projectName")+"王小明");
        mProjectServiceNameTx.setText(jsondata.getString("projectName")+"王小明");
        mProjectDesignNameTx.setText(jsondata.getString("projectName")+"王小明");
        mProjectCopeWithMoneyTx.setText(jsondata.getString("projectName")+"4821200.00");
        mProjectPaidMoneyTx.setText(jsondata.getString("projectName")+"1815200.00");
        mProjectUnpaidMoneyTx.setText(jsondata.getString("projectName")+"20000.00");
        // A missing "items" array adds no rows but still refreshes the adapter. Entries that parse
        // to null are skipped.
        JSONArray jsonarray=JSON.parseArray(jsondata.getString("items"));
        if(jsonarray!=null){
            mList.clear();
            for(int i=0;i<jsonarray.size();i++){
                JSONObject jsonobject=JSON.parseObject(jsonarray.get(i).toString());
                if(jsonobject!=null){
                    ProjectPayment entity=new ProjectPayment();
                    entity.id=jsonobject.getIntValue("id");
                    // The labels are fixed, while content, money1 and money2 all take the item's
                    // repairDate string.
                    entity.name=jsonobject.getString("projectName");
                    entity.contentStr="付款项目：";
                    entity.content=jsonobject.getString("repairDate");
                    entity.money1Str="应付：";
                    entity.money1=jsonobject.getString("repairDate");
                    entity.money2Str="已付：";
                    entity.money2=jsonobject.getString("repairDate");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // No "id" extra is put, so the opened screen reads id 0 and requests pId=0.
        Intent intent=new Intent(this,LaborPaymentDetailsActivity.class);
        startActivity(intent);
    }
}
