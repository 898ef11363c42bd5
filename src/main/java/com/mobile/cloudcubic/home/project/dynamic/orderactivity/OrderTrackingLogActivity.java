package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.home.customer.entity.NewLog;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.OrderTrackingLogAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单跟踪日志：extras "projectId"（订单 id）、"logType"。按月列出订单的跟踪日志
 * （projectdynamic.ashx 的 ordertrackinglog），每月的记录由 OrderTrackingLogAdapter / OrderTrackingLogItemAdapter 画出，
 * 点回复打开 OrderTrackingLogAddActivity
 */
public class OrderTrackingLogActivity extends BaseActivity {

    private int orderId, logType;
    private ListView mListView;
    private List<NewLog> mList = new ArrayList<NewLog>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        orderId = getIntent().getIntExtra("projectId", 0);
        logType = getIntent().getIntExtra("logType", 1);
        setContentView(R.layout.home_project_dynamic_ordertrackinglog_activity);
        mListView = (ListView) findViewById(R.id.tracking_list);
        mListView.setAdapter(new OrderTrackingLogAdapter(this, mList, R.layout.home_customer_documentarylog_item, orderId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=ordertrackinglog&orderid=" + orderId
                + "&logType=" + logType, 355, this);
    }

    @Override
    protected String setTitleString() {
        return "跟踪日志";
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
        mList.clear();
        JSONArray rows = JSON.parseObject(jsonobj.getString("data")).getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            NewLog month = new NewLog();
            month.month = obj.getString("month");
            month.year = obj.getString("year");
            month.memos = new ArrayList<DocuLog>();
            JSONArray memos = obj.getJSONArray("memos");
            for (int j = 0; memos != null && j < memos.size(); j++) {
                JSONObject m = memos.getJSONObject(j);
                DocuLog log = new DocuLog();
                log.trackingLogId = m.getIntValue("trackingLogId");
                log.avatars = m.getString("avatars");
                log.userName = m.getString("userName");
                log.createTime = m.getString("createTime");
                log.memo = text(m.getString("memo"));
                log.nextTrackingDate = m.getString("nextTrackingDate");
                log.imageRows = images(m.getJSONArray("imageRows"));
                log.replyMemo = text(m.getString("replyMemo"));
                log.replyNextTrackingDate = m.getString("replyNextTrackingDate");
                log.replyImageRows = images(m.getJSONArray("replyImageRows"));
                month.memos.add(log);
            }
            // 月份为空的组画不出（OrderTrackingLogAdapter 给最后一个字设字号）
            if (month.month != null && month.month.length() > 0) {
                mList.add(month);
            }
        }
        ((OrderTrackingLogAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String[] images(JSONArray array) {
        String[] paths = new String[array == null ? 0 : array.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = array.getString(i);
        }
        return paths;
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
