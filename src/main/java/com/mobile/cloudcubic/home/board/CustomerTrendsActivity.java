/*
 * Loads the customer trend rows once when the view is built and shows them in a list. The adapter
 * is created over mList before any data exists. onSuccess clears and refills that same list and
 * then notifies the adapter, so the list object itself is never replaced. A non-200 status shows
 * the server message and keeps the old rows; a network failure only shows a toast.
 */
package com.mobile.cloudcubic.home.board;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.board.adapter.CustomerTrends;
import com.mobile.cloudcubic.home.board.adapter.CustomerTrendsAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户趋势：Board.ashx 的 customertrends 给出各类客户的数量与占比，由 CustomerTrendsAdapter 画出。
 */
public class CustomerTrendsActivity extends BaseActivity {

    /**
     * Filled in place by onSuccess; it is created here so the adapter is given a non-null list.
     */
    private List<CustomerTrends> mList = new ArrayList<>();
    private CustomerTrendsAdapter mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_board_customertrends_activity);
        mAdapter = new CustomerTrendsAdapter(this, mList, R.layout.home_board_customertrends_item);
        ((ListView) findViewById(R.id.customer_trends_list)).setAdapter(mAdapter);
        setLoadingDiaLog(true);
        // The reply arrives in onSuccess tagged with code 355. onSuccess does not check the code,
        // and this screen makes only this one request.
        _Volley().volleyRequest_GET("/newmobilehandle/Board.ashx?action=customertrends", 355, this);
    }

    @Override
    protected String setTitleString() {
        return "客户趋势";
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
        // Any status other than 200 keeps whatever was shown before.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        mList.clear();
        JSONObject data = obj.getJSONObject("data");
        // When data or rows is missing, the list stays empty after the clear, so an empty reply
        // clears the screen.
        if (data != null && data.getString("rows") != null) {
            mList.addAll(JSON.parseArray(data.getString("rows"), CustomerTrends.class));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
