package com.mobile.cloudcubic.home.finance.owner.deposit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.MaterialPaymentSheetListActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.PaidListActivity;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.DepositDetailsAdapter;
import com.mobile.cloudcubic.home.finance.owner.adapter.FinanceImgItemAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 定金详情
 *
 */
public class DepositDetailsActivity extends BaseActivity implements  AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;

    private LinearLayout pics_img_linear;
    private RecyclerView mRecyclerGird;
    private FinanceImgItemAdapter mGridAdapter;
    /**
     * The grid adapter reads this list; Bind empties and refills it on each successful load.
     */
    private ArrayList<FileProjectDynamic> imageRows =new ArrayList<>();

    private int id;
    private String url;

    private DepositDetailsAdapter mAdapter;
    private List<PaymentDetails> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);

        pics_img_linear = (LinearLayout)findViewById(R.id.pics_img_linear);
        // Image grid inside pics_img_linear, which Bind hides when there are no images.
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new DepositDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);

        ScrollConstants.setListViewEmpty(gencenter_list, this);
        // pId is the "id" extra, or 0 when the caller passes none.
        url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId=" + id;
        // Both result callbacks call mScrollView.onRefreshComplete(), so no response may arrive
        // before mScrollView is assigned below.
        initData();

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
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
                // Pull-up loads nothing, so the indicator is ended straight away.
                mScrollView.onRefreshComplete();
            }
        });


        // Row 3 gets isIntent 1 and row 5 gets isIntent 2, so only those two react to a tap. Every
        // other row keeps 0.
        for(int i=0;i<15;i++){
            PaymentDetails entity = new PaymentDetails();
            entity.id = 0;
            entity.name = "付款项目：";
            entity.content = "12000.05";
            entity.isIntent = 0;
            entity.status = 0;
            entity.statusStr = "已审核";
            if(i==3){
                entity.isIntent=1;
                entity.status=1;
            }
            else if(i==5){
                entity.isIntent=2;
            }
            mList.add(entity);
        }

        mAdapter.notifyDataSetChanged();

        // Three columns. Vertical scrolling is switched off so that drags go to the enclosing
        // PullToRefreshScrollView.
        final GridLayoutManager manager = new GridLayoutManager(this, 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);

        // Eight images at three per row make three rows, the last one holding two.
        for(int i=0;i<8;i++){
            FileProjectDynamic entity = new FileProjectDynamic();
            entity.url ="http://ww1.sinaimg.cn/large/a8996b54gw1f789lsym64j21kw0yh48g.jpg";
            imageRows.add(entity);
        }
        mGridAdapter = new FinanceImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);

    }

    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, Config.GETDATA_CODE, this);
    }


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

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_deposit_depositdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "定金详情";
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
        JSONObject jo = JSON.parseObject(json);
        String data = jo.getString("data");
        JSONObject jsonData = JSON.parseObject(data);

        // The grid's manager and adapter are both rebuilt on every bind.
        final GridLayoutManager manager = new GridLayoutManager(this, 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);

        // When "rows" is absent, imageRows keeps its earlier contents and the panel's visibility
        // below follows them. An empty array clears the images and hides the panel.
        JSONArray jsonRows = JSON.parseArray(jsonData.getString("rows"));
        if(jsonRows != null){
            // Cleared before refilling so that repeated refreshes do not stack duplicate images.
            imageRows.clear();
            for(int i=0; i<jsonRows.size(); i++){
                JSONObject jsonObj = jsonRows.getJSONObject(i);
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.url = jsonObj.getString("path");
                imageRows.add(entity);
            }
        }
        mGridAdapter = new FinanceImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);

        // Hide the whole image panel when there is nothing to show.
        if(imageRows.size() ==0){
            pics_img_linear.setVisibility(View.GONE);
        }
        else{
            pics_img_linear.setVisibility(View.VISIBLE);
        }

        JSONArray jsonRows1 = JSON.parseArray(jsonData.getString("items"));
        // When "items" is absent the list is left as it is.
        if (jsonRows1 != null) {
            mList.clear();
            for (int j = 0; j < jsonRows1.size(); j++) {
                JSONObject jsonObj = JSON.parseObject(jsonRows1.get(j).toString());
                if (jsonObj != null) {
                    PaymentDetails entity = new PaymentDetails();
                    entity.id = jsonObj.getIntValue("id");
                    entity.name = jsonObj.getString("repairDate");
                    entity.content = jsonObj.getString("repairDate");
                    entity.isIntent = jsonObj.getIntValue("id");
                    entity.status = jsonObj.getIntValue("id");
                    entity.statusStr = jsonObj.getString("repairDate");
                    mList.add(entity);
                }
            }

        }

        // Rows were refilled in the list the adapter holds, so it must be told to redraw.
        mAdapter.notifyDataSetChanged();

    }
    /**
     * i is used directly as an index into mList, which holds only while the list has no header
     * views. isIntent 1 opens the paid list, 2 opens the material payment sheet list, and any
     * other value does nothing. No extras are passed.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if( mList.get(i).isIntent==1){
            Intent intent = new Intent(this, PaidListActivity.class);
            startActivity(intent);
        }
        else if(mList.get(i).isIntent==2){
            Intent intent = new Intent(this, MaterialPaymentSheetListActivity.class);
            startActivity(intent);
        }


    }
}
