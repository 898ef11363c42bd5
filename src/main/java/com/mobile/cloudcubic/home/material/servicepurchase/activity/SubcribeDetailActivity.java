/*
 * Shows the header fields and remark pictures of one purchase request. onCreateView sets up a
 * four-column picture grid over the pictures list and requests labourorderdetail with code 357.
 * onSuccess fills the text views and refills pictures from imageRows, then refreshes the grid.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.RemarkPictureAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申购详情：extra "orderId"。申购单的名称、单号、日期与备注（newRequestOrder.ashx 的 labourorderdetail），
 * 备注图片由 RemarkPictureAdapter 画出，点图片打开大图
 */
public class SubcribeDetailActivity extends BaseActivity {

    private int orderId;
    /**
     * Shared with RemarkPictureAdapter; it is refilled in place on each successful reply.
     */
    private List<String> pictures = new ArrayList<String>();
    private RecyclerView pictureRv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        orderId = getIntent().getIntExtra("orderId", 0);
        setContentView(R.layout.home_material_subcribedetail_activity);
        pictureRv = (RecyclerView) findViewById(R.id.rv_remark_picture);
        // Four pictures per row.
        pictureRv.setLayoutManager(new GridLayoutManager(this, 4));
        pictureRv.setAdapter(new RemarkPictureAdapter(this, pictures));
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorderdetail&orderId=" + orderId, 357, this);
    }

    @Override
    protected String setTitleString() {
        return "申购详情";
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
        // data is parsed from its string form; if it is missing, the screen keeps its layout
        // defaults.
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        if (data == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_subcribe_name)).setText(text(data.getString("name")));
        ((TextView) findViewById(R.id.tv_subcribe_no)).setText("单号：" + text(data.getString("orderNo")));
        ((TextView) findViewById(R.id.tv_subcribe_date)).setText("申购日期：" + text(data.getString("orderDate")));
        ((TextView) findViewById(R.id.tv_subcribe_send_date)).setText("需用日期：" + text(data.getString("sendDate")));
        ((TextView) findViewById(R.id.tv_subcribe_remark)).setText("备注：" + text(data.getString("remark")));
        // Cleared first so a repeated reply does not duplicate pictures.
        pictures.clear();
        // imageRows is read as an array of strings; without it the grid stays empty.
        JSONArray rows = data.getJSONArray("imageRows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            pictures.add(rows.getString(i));
        }
        pictureRv.getAdapter().notifyDataSetChanged();
    }

    /**
     * Turns a missing field into empty text, so labels such as "单号：" are not followed by "null".
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
