/*
 * Pages through the material dictionary in a pull-to-refresh list. onCreate wires the list, the
 * adapter, the empty view and a refresh listener, then loads page 1 through getData. Pulling down
 * reloads page 1 and pulling up asks for the next page. onSuccess and onFailure end the refresh
 * animation, and Bind clears mList on page 1 or appends to it otherwise. A tap opens
 * MateCollectionDetailsActivity with the row's id, and subclasses reuse the paging but override
 * the tap.
 */
package com.mobile.cloudcubic.home.material;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordAdapter;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料库：材料字典列表，点击一行进入材料详情（MateCollectionDetailsActivity，"data" 中传材料 id）
 */
public class MaterialCollectionBdActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * Protected so a subclass can read the tapped row in its own onItemClick; the adapter holds
     * this same list.
     */
    protected List<Material.MaterialSearch> mList = new ArrayList<Material.MaterialSearch>();
    private OwnerRecordAdapter mAdapter;
    /**
     * A 1-based page number that moves back one step when a later page fails, so the next pull-up
     * asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * getData passes pageIndex and Config.pageSize alongside this base request.
     */
    private String url = "/mobileHandle/materialapply/goodsdictionary.ashx?action=list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new OwnerRecordAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Starts over from the first page, and Bind then clears the list before filling
                // it.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request; the failure paths undo it.
                pageIndex++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Stops the pull animation whatever the outcome.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            // Example: a failed pull-up for page 3 sets pageIndex back to 2, so the next pull-up
            // requests 3 again. Page 1 never goes below 1.
            if (pageIndex > 1) pageIndex--;
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (pageIndex > 1) pageIndex--;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * Parses the raw reply again to reach data.rows. A null data, null rows or null entry is
     * skipped, and the adapter is refreshed in every case.
     */
    private void Bind(String json) {
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONObject data = JSON.parseObject(JSON.parseObject(json).getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                if (obj != null) {
                    Material.MaterialSearch entity = new Material.MaterialSearch();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("goodsName");
                    entity.j_Number = obj.getString("j_number");
                    entity.brand = obj.getString("brandname");
                    entity.Specifications = obj.getString("spec");
                    entity.HeadImage = obj.getString("imgPath");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MateCollectionDetailsActivity.class);
        Bundle data = new Bundle();
        // position indexes mList directly, so it must match the adapter order.
        data.putInt("id", mList.get(position).id);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_materialcollectionbd_main);
    }

    @Override
    protected String setTitleString() {
        return "材料库";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
