/*
 * Shows the header of one purchase order. onCreate sends a GET for the order named by the "oderId"
 * extra, and onSuccess copies each field of data into its TextView through the paired VIEWS and
 * KEYS arrays.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 采购单的详情（材料列表的“材料详情”，extra oderId）：单号、项目、日期、申购人、状态、数量、金额、备注
 */
public class PurchaseMaterialsDetailsActivity extends BaseActivity {
    /**
     * Parallel to KEYS: entry i of each array belongs together, so both must keep the same length
     * and order. For example, index 5 puts totalNum into total_num_tx.
     */
    private static final int[] VIEWS = {R.id.order_no_tx, R.id.project_name_tx, R.id.create_time_tx, R.id.create_user_tx,
            R.id.order_status_tx, R.id.total_num_tx, R.id.total_amount_tx, R.id.order_remark_tx};
    private static final String[] KEYS = {"orderNo", "projectName", "createTime", "createUser", "statusStr", "totalNum", "totalAmount", "remark"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the extra is missing.
        int orderId = getIntent().getIntExtra("oderId", 0);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=orderdetail&orderId=" + orderId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_orderdetails_main);
    }

    @Override
    protected String setTitleString() {
        return "采购单详情";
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
        // A non-200 status shows the server msg instead.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        JSONObject data = jsonobj.getJSONObject("data");
        // A missing data skips the loop and leaves every field blank. findViewById runs for each
        // field on every reply, so no view references are kept.
        for (int i = 0; data != null && i < VIEWS.length; i++) {
            ((TextView) findViewById(VIEWS[i])).setText(data.getString(KEYS[i]));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
