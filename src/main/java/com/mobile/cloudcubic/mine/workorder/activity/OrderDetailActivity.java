/*
 * Loads one work order once, on creation, and shows its status, content, time and replies.
 * onCreateView builds the adapter around mList, shows the loading dialog and requests the detail
 * by the "id" extra. onSuccess fills the three text views and refills mList in place before
 * notifying the adapter.
 */
package com.mobile.cloudcubic.mine.workorder.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.workorder.adapter.ReplyAdapter;
import com.mobile.cloudcubic.mine.workorder.bean.OrderReplyInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单详情：extra "id"（工单通知）。WorkOrder.ashx 的 detail 给出工单内容、状态和回复，回复由 ReplyAdapter 画出。
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * This list is handed to ReplyAdapter through its constructor, so it is cleared and refilled
     * rather than replaced.
     */
    private List<OrderReplyInfo> mList = new ArrayList<>();
    private ReplyAdapter mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.mine_workorder_detail_activity);
        mAdapter = new ReplyAdapter(this, mList);
        ((ListView) findViewById(R.id.order_reply_list)).setAdapter(mAdapter);
        setLoadingDiaLog(true);
        // A missing "id" extra is sent as id=0.
        _Volley().volleyRequest_GET("/newmobilehandle/WorkOrder.ashx?action=detail&id=" + getIntent().getIntExtra("id", 0), 355, this);
    }

    @Override
    protected String setTitleString() {
        return "工单详情";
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
        JSONObject obj = Utils.jsonIsTrue(result);
        // A non-200 status leaves the views and the list unchanged and only shows the message.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        JSONObject data = obj.getJSONObject("data");
        // An absent data object is replaced by an empty one, so the lookups below return null
        // instead of throwing. TextView shows null as empty text.
        if (data == null) {
            data = new JSONObject();
        }
        ((TextView) findViewById(R.id.order_status_tx)).setText(data.getString("stastus"));
        ((TextView) findViewById(R.id.order_content_tx)).setText(data.getString("content"));
        ((TextView) findViewById(R.id.order_time_tx)).setText(data.getString("time"));
        // Clearing first keeps a repeated success from duplicating replies.
        mList.clear();
        JSONArray rows = data.getJSONArray("rows");
        // The null check sits in the loop condition, so a missing rows array gives an empty reply
        // list.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            // fastjson maps each reply object's keys onto OrderReplyInfo's fields by name.
            OrderReplyInfo reply = JSON.toJavaObject(rows.getJSONObject(i), OrderReplyInfo.class);
            // ReplyAdapter switches on issys, so a missing value must not stay null
            if (reply.issys == null) {
                reply.issys = "";
            }
            mList.add(reply);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
