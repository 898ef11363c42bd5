/*
 * Shows the potential-client groups as a RecyclerView list. onCreateView reads isFree, binds
 * MyClientItemAdapter to the shared mList and sends one GET with request code 355. onSuccess
 * rebuilds mList from data.rows and copies isFree into every ClientEntity, so the adapter can pass
 * it on when a group is tapped, then refreshes the adapter. onFailure only hides the loading
 * dialog and shows a toast.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.adapter.MyClientItemAdapter;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 潜在客户分组：客户档案库与我的客户（装企通）的“潜在客户”打开（extras isFree，档案库另有 isNetWorkMobile 1）。
 * 列出潜在客户的各组与其客户数（myprojectlist.ashx 的 potentialgroup，每组的 num 为客户列表的分类码），
 * 点一组由 MyClientItemAdapter 打开该组的客户列表（AllCustomerListActivity：title、num）。
 */
public class PotentialClientGroupActivity extends BaseActivity {

    /**
     * Owned by this activity and handed by reference to the adapter, so it is cleared and refilled
     * in place rather than replaced.
     */
    private List<ClientEntity> mList = new ArrayList<ClientEntity>();
    private MyClientItemAdapter mAdapter;
    private int isFree;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        isFree = getIntent().getIntExtra("isFree", 0);
        setContentView(R.layout.home_ipmobile_myclient_activity);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.client_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyClientItemAdapter(this, mList);
        recycler.setAdapter(mAdapter);
        // Shown here and hidden first thing in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=potentialgroup", 355, this);
    }

    @Override
    protected String setTitleString() {
        return "潜在客户";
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
        // Any status other than 200 shows the server msg and leaves the previous list untouched.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        mList.clear();
        JSONObject data = jsonobj.getJSONObject("data");
        // A missing data or rows leaves an empty list after the clear above.
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            ClientEntity entity = new ClientEntity();
            entity.name = obj.getString("name");
            entity.num = obj.getString("num");
            // getIntValue turns a missing count into 0, so the text reads "0" rather than null.
            entity.clientCount = obj.getIntValue("clientCount") + "";
            entity.icon = R.drawable.icon_potential_nor;
            entity.isFree = isFree;
            mList.add(entity);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
