/*
 * Loads today's plan nodes once when the screen is built, maps each JSON row into a
 * ProgressNodeBean, and refills mList, which TodayPlanAdapter shares. Every successful response
 * replaces the whole list. A failure only shows a toast and leaves the list as it was.
 */
package com.mobile.cloudcubic;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.im.adapter.TodayPlanAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/**
 * 今日计划：今天要做的施工进度节点（TodayPlanAdapter），点节点打开节点详情
 */
public class TodayPlanActivity extends BaseActivity {

    private ArrayList<ProgressNodeBean> mList = new ArrayList<ProgressNodeBean>();
    private TodayPlanAdapter mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The layout has to be set before findViewById can find the RecyclerView.
        setContentView(R.layout.im_todayplan_main);
        SysApplication.getInstance().addActivity(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.todayplan_recycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list object, so the list is cleared and refilled in place
        // rather than replaced.
        mAdapter = new TodayPlanAdapter(this, mList);
        list.setAdapter(mAdapter);
        // The only request; its result arrives in onSuccess with the request code passed here.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=todayplan", 355, this);
    }

    @Override
    protected String setTitleString() {
        return "今日计划";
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
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // Clearing first makes each response replace the list rather than add to it.
            mList.clear();
            JSONObject data = JSON.parseObject(json.getString("data"));
            // A missing data object or rows array leaves an empty list, which is still shown
            // through the notify below.
            JSONArray rows = data == null ? null : data.getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ProgressNodeBean bean = new ProgressNodeBean();
                bean.id = row.getIntValue("id");
                bean.projectId = row.getIntValue("projectId");
                bean.name = row.getString("name");
                bean.chilCount = row.getIntValue("chilCount");
                bean.status = row.getIntValue("status");
                bean.realname = row.getString("realname");
                bean.surname = row.getString("surname");
                // A missing avatar becomes an empty string rather than null.
                bean.avatars = row.getString("avatars") == null ? "" : row.getString("avatars");
                // "3f8ee8" is used when the row has no colourvalue.
                bean.colourvalue = row.getString("colourvalue") == null ? "3f8ee8" : row.getString("colourvalue");
                mList.add(bean);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
