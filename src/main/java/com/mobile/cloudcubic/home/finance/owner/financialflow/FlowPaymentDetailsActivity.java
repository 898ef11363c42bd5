package com.mobile.cloudcubic.home.finance.owner.financialflow;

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
 * 作用:流水付款详情
 */

public class FlowPaymentDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    //id
    private int id;
    //接口地址
    private String url;
    private DepositDetailsAdapter mAdapter;
    private List<PaymentDetails> mList = new ArrayList<PaymentDetails>();
    private ListViewScroll gencenter_list;//滑动ListView
    private PullToRefreshScrollView mScrollView;
    /**
     * The image grid sits inside the pull-to-refresh scroll view, together with the payment rows
     * list.
     */
    private RecyclerView mRecyclerGird;//图片列表
    private FinanceImgItemAdapter mGridAdapter;
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();//图片列表数据
    private LinearLayout pics_img_linear;

    /**
     * Builds the payment rows list and a three-column image grid, then fills both with fixed
     * entries.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lookups below need the layout from onCreateView to be set once this returns.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_contractinfo_rl);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new DepositDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId=" + id;
        initData();
        // Assigned after initData. Both response callbacks call onRefreshComplete on it, so it
        // must be set before a response is handled.
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only ends the indicator. Nothing more is loaded.
                mScrollView.onRefreshComplete();
            }
        });
        // Fifteen rows. Row 3 has isIntent 1 and row 5 has isIntent 2, so tapping them opens the
        // paid list and the material payment sheet list. All other rows open nothing.
        for (int i = 0; i < 15; i++) {
            PaymentDetails entity = new PaymentDetails();
            entity.id = 0;
            entity.name = "付款项目：";
            entity.content = "12000.05";
            entity.isIntent = 0;
            entity.status = 0;
            entity.statusStr = "已审核";
            if (i == 3) {
                entity.isIntent = 1;
                entity.status = 1;
            } else if (i == 5) {
                entity.isIntent = 2;
            }
            mList.add(entity);
        }
        mAdapter.notifyDataSetChanged();


        // Three columns, with vertical scrolling turned off so the outer scroll view handles all
        // scrolling. For example, 8 images lay out as 3 + 3 + 2 across three rows.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);

        for (int i = 0; i < 8; i++) {
            FileProjectDynamic entity = new FileProjectDynamic();
            entity.url = "http://ww1.sinaimg.cn/large/a8996b54gw1f789lsym64j21kw0yh48g.jpg";
            imageRows.add(entity);
        }

        mGridAdapter = new FinanceImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
    }

    /**
     * 作用:初始化数据
     */
    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, Config.GETDATA_CODE, this);
    }

    /**
     * A non-200 status shows msg and closes the screen. On 200 the raw string is parsed again in
     * Bind.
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
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // This details screen uses the deposit details layout. It must contain pics_img_linear,
        // listview_contractinfo_rl, gencenter_list and pullScrollview.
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
     * 作用:绑定数据
     */
    public void Bind(String json) {
        JSONObject jsonData = JSON.parseObject(JSON.parseObject(json).getString("data"));

        // The layout manager and adapter are replaced on every bind rather than reused.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        JSONArray rows = JSON.parseArray(jsonData.getString("rows"));

        // A null "rows" keeps the previous images. A present array replaces them, each entry
        // taking its "path" as the url.
        if (rows != null) {
            imageRows.clear();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jsonObj = rows.getJSONObject(i);
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.url = jsonObj.getString("path");
                imageRows.add(entity);
            }
        }

        mGridAdapter = new FinanceImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);

        // The image section is hidden when no images remain. With "rows" absent, this depends on
        // what the previous bind or onCreate left.
        if (imageRows.size() == 0) {
            pics_img_linear.setVisibility(View.GONE);
        } else {
            pics_img_linear.setVisibility(View.VISIBLE);
        }
        // If "items" is missing, the rows list is left unchanged, and entries that parse to null
        // are skipped. getIntValue gives 0 when "id" is missing.
        JSONArray items = JSON.parseArray(jsonData.getString("items"));
        if (items != null) {
            mList.clear();
            for (int i = 0; i < items.size(); i++) {
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj != null) {
                    PaymentDetails entity = new PaymentDetails();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("repairDate");
                    entity.content = obj.getString("repairDate");
                    entity.isIntent = obj.getIntValue("id");
                    entity.status = obj.getIntValue("id");
                    entity.statusStr = obj.getString("repairDate");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes mList directly. Rows with isIntent 0 or any value other than 1 or 2
        // do nothing.
        if (mList.get(i).isIntent == 1) {
            Intent intent = new Intent(this, PaidListActivity.class);
            startActivity(intent);
        } else if (mList.get(i).isIntent == 2) {
            Intent intent = new Intent(this, MaterialPaymentSheetListActivity.class);
            startActivity(intent);
        }
    }
}
