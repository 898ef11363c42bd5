/*
 * Shows one material bill. The caller passes a Bundle under "data", and its num chooses between
 * the distribution-detail and purchase-apply detail endpoints. onCreateView takes the title from
 * that Bundle and sets the layout. onCreate then looks up the header TextViews, binds
 * SalesDetailsListAdapter to mList and sends one GET with code 355. onSuccess fills the header
 * from data and rebuilds the material rows, and onFailure hides the loading dialog and shows a
 * toast.
 */
package com.mobile.cloudcubic.home.material;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.entity.SalesDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.SalesDetailsListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料单（材料申购、配送详情）：一张单据的单头及其材料。
 * num 7：新增的申购单（data.ID），num 4：配送单（data.djId）；data.id 为项目id
 */
public class BillOfMaterialActivity extends BaseActivity {
    private String title;
    private TextView mBillNoTx, mDateTx, mStatusTx, mCountTx, mRemarkTx;
    private SalesDetailsListAdapter mAdapter;
    private List<SalesDetails> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups below need the layout set in onCreateView, so they stay after this
        // call.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The same Bundle is read in onCreateView for the title, so both readers need the caller
        // to supply it.
        Bundle data = getIntent().getBundleExtra("data");
        mBillNoTx = (TextView) findViewById(R.id.bill_number_tx);
        mDateTx = (TextView) findViewById(R.id.bill_date_tx);
        mStatusTx = (TextView) findViewById(R.id.bill_status_tx);
        mCountTx = (TextView) findViewById(R.id.bill_count_tx);
        mRemarkTx = (TextView) findViewById(R.id.bill_remark_tx);
        ListViewScroll gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new SalesDetailsListAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        String url;
        // Only num 4 takes the distribution endpoint, and every other value goes to the
        // purchase-apply endpoint. Example: num 4, djId "A1" and id 12 give
        // goodsdistribution.ashx?action=detail&djId=A1&pId=12.
        if (data.getInt("num") == 4) {
            url = "/mobileHandle/materialapply/goodsdistribution.ashx?action=detail&djId=" + data.getString("djId") + "&pId=" + data.getInt("id");
        } else {
            url = "/mobileHandle/materialapply/AddApply.ashx?action=detail&id=" + data.getInt("ID") + "&pId=" + data.getInt("id");
        }
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // 调用方在 "data" 中传入标题
        title = getIntent().getBundleExtra("data").getString("title");
        setContentView(R.layout.home_material_billofmaterial_main);
    }

    @Override
    protected String setTitleString() {
        // Falls back to a fixed title when the Bundle has none.
        return title == null ? "材料单" : title;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        JSONObject data = jsonobj.getJSONObject("data");
        // A missing data leaves the header and the list as they were.
        if (data == null) {
            return;
        }
        mBillNoTx.setText(data.getString("billNo"));
        mDateTx.setText(data.getString("createTime"));
        mStatusTx.setText(data.getString("statusStr"));
        mCountTx.setText(data.getString("totalQty"));
        mRemarkTx.setText(data.getString("remark"));
        mList.clear();
        JSONArray rows = data.getJSONArray("rows");
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                SalesDetails entity = new SalesDetails();
                entity.id = row.getIntValue("id");
                // A missing path becomes an empty string, so the adapter gets a non-null image
                // URL.
                entity.imgUrl = row.getString("path") == null ? "" : row.getString("path");
                entity.name = row.getString("goodsName");
                // Spec and unit are merged into one line: spec 20mm and unit m give 20mm(单位m).
                entity.spec = row.getString("spec") + "(单位" + row.getString("unit") + ")";
                entity.number = "编号：" + row.getString("j_number");
                entity.count = "数量：" + row.getString("num");
                entity.price = "单价：" + row.getString("price");
                mList.add(entity);
            }
        }
        // Called even when rows is absent, so the list shows empty after the clear.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
