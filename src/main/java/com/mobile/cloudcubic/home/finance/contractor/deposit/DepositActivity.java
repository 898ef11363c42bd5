/*
 * Deposit screen, showing deposit and paid amount fields, a payment detail list, a refund entry
 * list and a three-column image grid inside a pull-to-refresh scroll view. onCreate fills both
 * lists and the grid with fixed rows, then initData sends a GET for the project id taken from the
 * intent. onSuccess passes a status-200 answer to Bind, which replaces the image rows and the
 * detail rows with those in the answer's data object. A different status or a failed request shows
 * a toast and closes the screen. Pull-down repeats the same request, while pull-up only ends the
 * refresh.
 */
package com.mobile.cloudcubic.home.finance.contractor.deposit;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.DepositAdapter;
import com.mobile.cloudcubic.home.finance.entity.DepositEntity;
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
 * 押金
 *
 */
public class DepositActivity extends BaseActivity {
    private PullToRefreshScrollView mScrollView;
    private TextView mDepositMoneyTx, mPaidMoneyTx,mApplyBackDepositTx;
    /**
     * Project id read from the intent extra id (0 when absent) and placed in the request url as
     * pId.
     */
    private int id;
    private DepositDetailsAdapter mAdapter;
    private ListViewScroll gencenter_list, details_list;
    /**
     * Shared with mAdapter: Bind clears and refills this same list object, so the adapter sees new
     * rows after notifyDataSetChanged.
     */
    private List<PaymentDetails> mList = new ArrayList<>();
    /**
     * Backs mDepositAdapter; only onCreate writes to it, and Bind leaves it alone.
     */
    private List<DepositEntity> mDepositList=new ArrayList<>();
    private DepositAdapter mDepositAdapter;
    private String url;

    private RecyclerView mRecyclerGird;
    private FinanceImgItemAdapter mGridAdapter;
    /**
     * Source of the image grid; Bind clears and refills it before building a new grid adapter.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private LinearLayout pics_img_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id",0);
        mDepositMoneyTx = findViewById(R.id.income_tx);
        mPaidMoneyTx = findViewById(R.id.expenditure_tx);
        mApplyBackDepositTx = findViewById(R.id.apply_backdeposit_tx);
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        details_list = (ListViewScroll) findViewById(R.id.details_list);
        mAdapter = new DepositDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);

        mDepositAdapter = new DepositAdapter(this, mDepositList);
        details_list.setAdapter(mDepositAdapter);
        ScrollConstants.setListViewEmpty(details_list,this);
        // Built once here, so every pull-down refresh repeats the request for the same pId.
        url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId=" + id;
        initData();
        mScrollView = findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull-down and pull-up gestures on the scroll view.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging, so pull-up only closes the gesture to keep the spinner from
                // staying on screen.
                mScrollView.onRefreshComplete();
            }
        });


         // Adds seven detail rows with the same name, amount and status text. Index 3 (the fourth
         // row) gets isIntent 1 and status 1, index 5 gets isIntent 2, and every other row keeps 0
         // for both.
         for(int i=0;i<7;i++){
             PaymentDetails entity=new PaymentDetails();
             entity.id=0;
             entity.name="付款项目：";
             entity.content="12000.05";
             entity.isIntent=0;
             entity.status=0;
             entity.statusStr="已审核";
             if(i==3){
                 entity.isIntent=1;
                 entity.status=1;
             }else if(i==5){
                 entity.isIntent=2;
             }
             mList.add(entity);
         }
         mAdapter.notifyDataSetChanged();
        // Adds three refund entries with the same title and time; only the one at index 2 has
        // isBill set to 1.
        for(int i=0;i<3;i++){
            DepositEntity entity=new DepositEntity();
            entity.id=0;
            entity.title="申请退款，申请处理中";
            entity.time="申请时间：2018-04-21";
            entity.isBill=0;
            if(i==2){
                entity.isBill=1;
            }
            mDepositList.add(entity);
        }
        mDepositAdapter.notifyDataSetChanged();

        //图片

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                //嵌在ScrollView中，禁止自身纵向滚动
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(layoutManager);
        // Eight image entries that all share the same url.
        for(int i=0;i<8;i++){
            FileProjectDynamic entity=new FileProjectDynamic();
            entity.url="http://ww1.sinaimg.cn/large/a8996b54gw1f789lsym64j21kw0yh48g.jpg";
            imageRows.add(entity);
        }
       mGridAdapter = new FinanceImgItemAdapter(this, imageRows);
       mRecyclerGird.setAdapter(mGridAdapter);
    }

    private void initData() {
        // The loading dialog stays up until onSuccess or onFailure closes it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int id) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh spinner whatever the answer holds.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Only status 200 is bound. Any other status shows the server's msg text and closes the
        // screen.
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this,jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object request, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed request also closes the screen after the toast, so the user never sees the
        // screen without data from a completed reply.
        ToastUtils.showShortToast(this, Config.RequestFailure);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_deposit_deposit_activity);
    }

    @Override
    protected String setTitleString() {
        return "押金";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    public void Bind(String result) {
        JSONObject obj = JSON.parseObject(result);
        // The data value is read back as text and parsed again into its own object, from which
        // rows and items are taken.
        JSONObject jsonData = JSON.parseObject(obj.getString("data"));

        // Each bind sets a new three-column manager, replacing the one installed in onCreate.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                //嵌在ScrollView中，禁止自身纵向滚动
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(layoutManager);
        JSONArray dataArray = JSON.parseArray(jsonData.getString("rows"));
        // When rows gives no array, the image list is kept as it was; an empty array clears it to
        // zero entries.
        if (dataArray != null) {
            imageRows.clear();
            for (int i=0; i<dataArray.size(); i++) {
                JSONObject jsonObj = dataArray.getJSONObject(i);
                FileProjectDynamic entity = new FileProjectDynamic();
                // Only the path key of each image object is used.
                entity.url = jsonObj.getString("path");
                imageRows.add(entity);
            }
        }
        // A new grid adapter is built on every bind instead of notifying the old one.
        mGridAdapter = new FinanceImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
        // With no images the whole picture block is hidden. For example, rows [] hides it and a
        // single path shows it.
        if(imageRows.size()==0){
            pics_img_linear.setVisibility(View.GONE);
        }else {
            pics_img_linear.setVisibility(View.VISIBLE);
        }
        JSONArray items = JSON.parseArray(jsonData.getString("items"));
        // Like imageRows, the answer's items replace the rows shown (the sample rows at first).
        if (items != null) {
            mList.clear();
            for (int i=0; i<items.size(); i++) {
                // Each element is turned back into text and parsed into its own object; a null
                // result is skipped and adds no row.
                JSONObject obj1 = JSON.parseObject(items.get(i).toString());
                if (obj1 != null) {
                    // Each kept item gives one row. The id, isIntent and status fields all read
                    // the item's id key, and name, content and statusStr all read repairDate.
                    PaymentDetails entity = new PaymentDetails();
                    entity.id = obj1.getIntValue("id");
                    entity.name = obj1.getString("repairDate");
                    entity.content = obj1.getString("repairDate");
                    entity.isIntent = obj1.getIntValue("id");
                    entity.status = obj1.getIntValue("id");
                    entity.statusStr = obj1.getString("repairDate");
                    mList.add(entity);
                }
            }
        }
        // Refreshes only the detail list. Bind never touches mDepositList or its adapter, so the
        // refund entries stay as onCreate set them.
        mAdapter.notifyDataSetChanged();
    }
}
