/*
 * Shows a list of PaymentDetails rows for the record whose id arrives in the launching Intent.
 * onCreate connects the list to its adapter, builds the request path from that id, sends the first
 * GET through initData and then fills the list with fifteen rows built locally. A pull down sends
 * the same request again. The answer comes back to onSuccess or onFailure, which close the loading
 * dialog and the refresh indicator. A status of 200 hands the whole text to Bind, which replaces
 * the rows, while any other status or a failed request shows a toast and closes the screen.
 */
package com.mobile.cloudcubic.home.finance.contractor.labor;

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

/**劳务/详情*/
public class LaborDetailsActivity extends BaseActivity{
    private ListViewScroll gencenter_list;
    /**
     * The adapter is given this list, and rows are changed in place here. The field is never
     * reassigned, so each change only needs to be followed by notifyDataSetChanged.
     */
    private List<PaymentDetails> mList = new ArrayList<PaymentDetails>();
    private PaymentDetailsAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * Taken from the Intent extra "id". It is 0 when the extra is absent, and that 0 still goes
     * into the request path.
     */
    private int id;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id=getIntent().getIntExtra("id",0);
        gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
        mAdapter=new PaymentDetailsAdapter(this,mList);
        gencenter_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // The id becomes the pId query value, so id 42 gives a path ending in "&pId=42". The path
        // is relative.
        url="/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId="+id;
        // The request is sent before mScrollView is looked up below, yet onSuccess and onFailure
        // both call mScrollView.onRefreshComplete. So the answer must arrive after onCreate has
        // assigned it.
        initData();
        mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but pull up loads nothing and only ends the indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Re-sends the same GET. The indicator is closed when the answer reaches onSuccess
                // or onFailure.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // No further page is requested, so the indicator is closed at once.
                mScrollView.onRefreshComplete();
            }
        });
        //TODO 开发中的假数据
        for(int i=0;i<15;i++){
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
        // Redraws the list from the fifteen rows just added to the shared list.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the loading dialog and sends a GET for url, tagged with Config.GETDATA_CODE, with this
     * activity taking the answer. The dialog is closed again in onSuccess or onFailure.
     */
    private void initData(){
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int caseCode) {
        //请求成功后执行的代码
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj= Utils.jsonIsTrue(result);
        // Only status 200 binds data. Any other status shows the answer's msg and closes the
        // screen.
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
        // A failed reload started by a pull down also closes the screen, not just the first load.
        ToastUtils.showShortToast(this, Config.RequestFailure);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_finance_contractor_projectpayment_paymentdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "劳务详情";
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
        // The answer's items replace the rows shown (the sample rows at first). A missing "items"
        // array changes nothing, but the adapter is still refreshed.
        JSONObject obj=JSON.parseObject(json);
        // The nested data value is read as text and parsed again. fastjson's parseObject gives
        // null for a null string, and the next line reads from jsondata, so the answer must carry
        // a data object.
        JSONObject jsondata=JSON.parseObject(obj.getString("data"));
        JSONArray jsonarray=JSON.parseArray(jsondata.getString("items"));
        if(jsonarray!=null){
            mList.clear();
            for(int i=0;i<jsonarray.size();i++){
                // Each element is turned into text and parsed again into its own JSONObject.
                // Elements that parse to null are skipped by the check below.
                JSONObject jsonobject=JSON.parseObject(jsonarray.get(i).toString());
                if(jsonobject!=null){
                    PaymentDetails entity=new PaymentDetails();
                    // getIntValue gives 0 when the key is missing, so rows without an id get 0.
                    entity.id=jsonobject.getIntValue("id");
                    entity.name=jsonobject.getString("repairDate");
                    entity.content=jsonobject.getString("repairDate");
                    entity.isIntent=jsonobject.getIntValue("id");
                    entity.status=jsonobject.getIntValue("id");
                    entity.statusStr=jsonobject.getString("repairDate");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
