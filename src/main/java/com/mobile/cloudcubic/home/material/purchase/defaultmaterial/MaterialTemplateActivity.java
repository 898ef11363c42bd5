/*
 * Lists the material templates for an order one page at a time. When the user taps a template, it
 * asks the server to add that template to the order, posts true on EventBus and closes. Both
 * requests report to the same callback pair: code 355 carries a list page and code 732 the
 * add-template reply. pageIndex is the paging state they share. Pull-down resets it to 1, pull-up
 * raises it before the request, and a failed page request lowers it again, so the next pull-up
 * asks for the same page. Bind replaces the list for page 1 and appends for later pages.
 */
package com.mobile.cloudcubic.home.material.purchase.defaultmaterial;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.ProjectPaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料模版（材料列表的“模版”，extras projectId、orderId）：列出材料模版，选一个把它的材料加入采购单，
 * 然后通知材料列表刷新（EventBus true）并返回
 */
public class MaterialTemplateActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Base path; each request appends its action name and query parameters after "action=".
     */
    private static final String URL = "/newmobilehandle/newRequestOrder.ashx?action=";
    /**
     * projectId and orderId become 0 when the extras are missing; pageIndex counts from 1.
     */
    private int projectId, orderId, pageIndex = 1;
    private PullToRefreshScrollView mScrollView;
    private ProjectPaymentDetailsAdapter mAdapter;
    /**
     * The adapter is given this same list, so rows change on screen only after
     * notifyDataSetChanged.
     */
    private List<ProjectPayment> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        ListViewScroll gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new ProjectPaymentDetailsAdapter(this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down refresh and pull-up loading.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Raised before the request is sent; onSuccess or onFailure lowers it again if the
                // page cannot be loaded.
                pageIndex++;
                getData();
            }
        });
        // First load, at page 1.
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Code 355 sends the reply to Bind through onSuccess; the page size comes from
        // Config.pageSize.
        _Volley().volleyStringRequest_GET_PAGE(URL + "templatelist&projectId=" + projectId + "&orderId=" + orderId, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setLoadingDiaLog(true);
        // position indexes mList directly, which matches the adapter rows because the adapter
        // holds the same list.
        _Volley().volleyRequest_GET(URL + "addtemplate&orderId=" + orderId + "&templateId=" + mList.get(position).id, 732, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_materialtemplate_main);
    }

    @Override
    protected String setTitleString() {
        return "材料模版";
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
        // Ends the pull animation for either request code; this is harmless when no pull was in
        // progress.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            // Undoes the pull-up increment for page requests only. Example: a failed page 3 sets
            // pageIndex back to 2, so the next pull-up asks for 3 again. Page 1 is never lowered
            // below 1.
            if (code == 355 && pageIndex > 1) pageIndex--;
            DialogBox.alert(this, jsonobj.getString("msg"));
        } else if (code == 355) {
            Bind(jsonobj.getJSONObject("data"));
        } else if (code == 732) {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            // PurchaseMaterialListActivity 收到后重新加载第一页
            EventBus.getDefault().post(true);
            finish();
        }
    }

    private void Bind(JSONObject data) {
        // Page 1 comes from the first load or a pull-down and replaces the list; any later page is
        // appended.
        if (pageIndex == 1) {
            mList.clear();
        }
        // If data or rows is missing, no rows are added, so a first page with no rows leaves the
        // list empty.
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ProjectPayment entity = new ProjectPayment();
            entity.id = row.getIntValue("id");
            entity.name = row.getString("name");
            // The adapter's generic label/value pairs are reused here: content holds the remark,
            // money1 the goods count, and money2 the creation time, which has an empty label.
            entity.contentStr = "说明：";
            entity.content = row.getString("remark");
            entity.money1Str = "材料数：";
            entity.money1 = row.getString("goodsCount");
            entity.money2Str = "";
            entity.money2 = row.getString("createTime");
            mList.add(entity);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback as for a non-200 reply, so a network failure on pull-up does not skip a
        // page.
        if (code == 355 && pageIndex > 1) pageIndex--;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
