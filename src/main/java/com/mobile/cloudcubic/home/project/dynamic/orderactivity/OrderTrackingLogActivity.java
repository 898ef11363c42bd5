/*
 * Loads an order's tracking log each time the screen resumes and shows it through
 * OrderTrackingLogAdapter. The adapter is given the order id as well. The reply's "rows" array is
 * handed to DocumentaryLogActivity.readMonths along with mList, which is the list the adapter
 * holds. After that the adapter is told to redraw.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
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

    /**
     * orderId is read from the "projectId" extra. logType defaults to 1 when the extra is absent,
     * and both are sent in every request.
     */
    private int orderId, logType;
    private ListView mListView;
    /**
     * The adapter keeps this same list, so it must be filled in place.
     */
    private List<NewLog> mList = new ArrayList<NewLog>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        orderId = getIntent().getIntExtra("projectId", 0);
        logType = getIntent().getIntExtra("logType", 1);
        setContentView(R.layout.home_project_dynamic_ordertrackinglog_activity);
        mListView = (ListView) findViewById(R.id.tracking_list);
        // The adapter gets the order id, so replies opened from a row know which order they belong
        // to.
        mListView.setAdapter(new OrderTrackingLogAdapter(this, mList, R.layout.home_customer_documentarylog_item, orderId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is made on every resume, so returning from the add or reply screen shows the
        // new entry.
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
        // On an error status the list is left as it was and only the message is shown.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // readMonths fills mList from the "rows" array, and the redraw then picks up whatever it
        // put there.
        DocumentaryLogActivity.readMonths(JSON.parseObject(jsonobj.getString("data")).getJSONArray("rows"), mList);
        ((OrderTrackingLogAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
