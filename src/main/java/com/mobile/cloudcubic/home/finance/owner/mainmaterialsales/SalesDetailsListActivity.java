/*
 * Shows one sale, whose id comes from the "id" extra: four header texts and a pull-to-refresh list
 * of its goods rows. The fetch works the same way as on the sales list: onCreate sends a GET
 * through initData, and onSuccess passes a status-200 answer to Bind, which rewrites the header
 * and rebuilds mList. Any other status and any failure show a toast and close the screen. Tapping
 * a row opens SalesMaterialDetailsActivity with the row's id as goodsId, together with the
 * projectId this screen received.
 */
package com.mobile.cloudcubic.home.finance.owner.mainmaterialsales;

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
import com.mobile.cloudcubic.home.finance.entity.SalesDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.SalesDetailsListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class SalesDetailsListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The sale id from the caller's "id" extra, 0 when absent; it is sent as pId in the query.
     */
    private int id;
    private String url;
    private ListViewScroll gencenter_list;
    private SalesDetailsListAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    private List<SalesDetails> mList = new ArrayList<>();
    /**
     * The field names do not follow the layout ids: mProjectNameTx is bill_number_tx,
     * mProjectCustomerNameTx is sales_time_tx, mProjectBusinessNameTx is money_tx and
     * mProjectServiceNameTx is project_customername_tx.
     */
    private TextView mProjectNameTx, mProjectCustomerNameTx, mProjectBusinessNameTx, mProjectServiceNameTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        mProjectNameTx = (TextView) findViewById(R.id.bill_number_tx);
        mProjectCustomerNameTx = (TextView) findViewById(R.id.sales_time_tx);
        mProjectBusinessNameTx = (TextView) findViewById(R.id.money_tx);
        mProjectServiceNameTx = (TextView) findViewById(R.id.project_customername_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new SalesDetailsListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        // Must be set before initData runs, and a pull-down refresh reuses it unchanged.
        url = "/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rList&pId=" + id;

        initData();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but pull-up only completes the refresh, because no
        // paging is done.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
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

        // The header starts with fixed text and the list with ten fixed rows; Bind overwrites both
        // once a status-200 answer arrives.
        mProjectNameTx.setText("CLZZ2018-04-21");
        mProjectCustomerNameTx.setText("2018-04-21");
        mProjectBusinessNameTx.setText("246000.00");
        mProjectServiceNameTx.setText("李明一起首期宽");
        for (int i = 0; i < 10; i++) {
            SalesDetails entity = new SalesDetails();
            entity.imgUrl = "http";
            entity.name = "厨房专用灯";
            // Only row index 2 gets the long repeated name, so the adapter has a long name to lay
            // out.
            if (i == 2) {
                entity.name = "厨房专用灯厨房专用灯厨房专用灯厨房专用灯厨房专用灯厨房专用灯厨房专用灯厨房专用灯厨房专用灯厨房专用灯厨房专用灯厨房专用灯厨房专用灯厨房专用灯厨房专用灯厨房专用灯";
            }
            entity.spec = "30(单位个)";
            entity.number = "付款项目";
            entity.count = "2";
            entity.price = "30";
            mList.add(entity);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // The dialog stays open until onSuccess or onFailure closes it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, Config.GETDATA_CODE, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();

        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and closes this screen without calling
        // Bind.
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
        // A failed request closes the screen even when it came from a pull-down refresh.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_mainmaterialsales_salesdetailslist_activity);
    }

    @Override
    protected String setTitleString() {
        return "销售详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * The four header views are overwritten on each call, and the answer's items replace the rows
     * of mList.
     */
    public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        String data = jsonobj.getString("data");
        JSONObject jsondata = JSON.parseObject(data);
        // If "data" has no projectName, getString returns null and each TextView shows empty text.
        mProjectNameTx.setText(jsondata.getString("projectName"));
        mProjectCustomerNameTx.setText(jsondata.getString("projectName"));
        mProjectBusinessNameTx.setText(jsondata.getString("projectName"));
        mProjectServiceNameTx.setText(jsondata.getString("projectName"));
        String items = jsondata.getString("items");
        JSONArray jsonis = JSON.parseArray(items);

        // A null array, as when "items" is absent, leaves the current rows, including the fixed
        // ones, in place.
        if (jsonis != null) {
            mList.clear();
            for (int i = 0; i < jsonis.size(); i++) {
                String info = jsonis.get(i).toString();
                JSONObject jsoninfo = JSON.parseObject(info);
                if (jsoninfo != null) {
                    // A missing "id" reads as 0, which a row tap would send on as goodsId "0".
                    int id = jsoninfo.getIntValue("id");

                    SalesDetails entity = new SalesDetails();
                    entity.id = id;
                    entity.imgUrl = jsoninfo.getString("repairDate");
                    entity.name = jsoninfo.getString("projectName");
                    // number and count are filled with fixed label text, while imgUrl, spec and
                    // price are all read from "repairDate".
                    entity.number = "付款项目：";
                    entity.spec = jsoninfo.getString("repairDate");
                    entity.count = "应付：";
                    entity.price = jsoninfo.getString("repairDate");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row's id is the goods id, as a String; setmealtype is not passed and reads as 0.
        Intent intent = new Intent(SalesDetailsListActivity.this, SalesMaterialDetailsActivity.class);
        // The projectId is read from this activity's own intent, where
        // MainMaterialSalesListActivity put it, and falls back to 0.
        intent.putExtra("projectId", getIntent().getIntExtra("projectId", 0));
        // The receiver reads goodsId with getStringExtra, which would return null for an int
        // extra, so the id is turned into a String here.
        intent.putExtra("goodsId", String.valueOf(mList.get(i).id));
        startActivity(intent);
    }
}
