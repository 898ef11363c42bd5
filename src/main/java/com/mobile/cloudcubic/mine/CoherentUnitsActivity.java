/*
 * Loads the cooperating-company list from deposit.ashx (action companyList, tabIndex 0) page by
 * page and shows it in a list inside a pull-to-refresh scroll view. onCreate reads the optional
 * pageid and title from the "data" extras, wires the adapter and the refresh listener, then
 * requests page 1. Pull-down resets pageIndex to 1 and pull-up increments it before calling
 * getData. onSuccess hands a 200 answer to bind, which turns each item into a Coherent and
 * refreshes the adapter. pageIndex is the state shared by the listener, the callbacks and bind.
 */
package com.mobile.cloudcubic.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.adapter.CoherentAdapter;
import com.mobile.cloudcubic.mine.entity.Coherent;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 合作单位：合作中的单位列表（与合作保证金页“合作单位”页签同一请求，tabIndex 0），下拉刷新、上拉加载下一页；
 * 点一行进入单位详情（CompanyDepositdeActivity，"data" 中带单位 id 和 pageid）。
 */
public class CoherentUnitsActivity extends BaseActivity {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll coherent_list;
    /**
     * bind changes this list in place rather than replacing it, because the adapter was built over
     * this instance.
     */
    private List<Coherent> cohe = new ArrayList<Coherent>();
    private CoherentAdapter mAdapter;
    /**
     * Zero when the extras lack it; it is passed to the adapter as given.
     */
    private int pageid;
    /**
     * One-based page to request next; a failed or rejected page rolls it back by one.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.mine_coherent_units_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            pageid = data.getInt("pageid");
            if (!TextUtils.isEmpty(data.getString("title"))) {
                setTitleContent(data.getString("title"));
            }
        }
        coherent_list = (ListViewScroll) findViewById(R.id.coherent_list);
        // pageid must be read before this line, since the adapter takes its value when it is
        // constructed.
        mAdapter = new CoherentAdapter(this, cohe, R.layout.mine_coherent_item, pageid);
        coherent_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(coherent_list, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-down and pull-up, which the listener below maps to reload and
        // next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The list is not cleared here; bind clears it when the page-1 answer arrives, so
                // old rows stay visible until then and remain if the request fails.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageIndex++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Page size comes from Config.pageSize; request code 355 reaches the callbacks, which do
        // not check it.
        _Volley().volleyRequest_GET("/mobileHandle/financial/deposit.ashx?action=companyList&tabIndex=0&pageSize="
                + Config.pageSize + "&pageindex=" + pageIndex, 355, this);
    }

    @Override
    protected String setTitleString() {
        return "合作单位";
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
        // Ends the pull state on every outcome, so the header or footer is released whether the
        // page arrived or not.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            bind(jsonobj);
        } else {
            // Example: pull-up moved pageIndex from 2 to 3 and the server rejected it; it goes
            // back to 2, so the next pull-up requests 3 again. Page 1 is never decremented.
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
     * 第一页替换列表，之后的页追加
     */
    private void bind(JSONObject jsonobj) {
        // Page 1 replaces the rows and later pages append; rows are not matched by id, so a page
        // loaded twice adds duplicates.
        if (pageIndex == 1) {
            cohe.clear();
        }
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        // A missing data object or items array leaves the list cleared or unchanged, but the
        // adapter is still notified.
        JSONArray items = data == null ? null : data.getJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Each item is parsed from its string form; an item that parses to null is
                // skipped.
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if (obj == null) {
                    continue;
                }
                Coherent entity = new Coherent();
                entity.id = obj.getIntValue("companyid");
                entity.CompanyImgUrl = obj.getString("logo");
                entity.companyName = obj.getString("companyName");
                entity.complaintmobile = obj.getString("commonTelephone");
                entity.tel = obj.getString("tel");
                // 评分图片、好评数、评论数（行里没有时为空、0）
                JSONArray star = obj.getJSONArray("setStratImgPath");
                // A missing star array gives a zero-length array, so the loop below never reads
                // star when it is null; a null entry becomes "".
                entity.startImgPath = new String[star == null ? 0 : star.size()];
                for (int j = 0; j < entity.startImgPath.length; j++) {
                    JSONObject img = JSON.parseObject(star.get(j).toString());
                    entity.startImgPath[j] = img == null ? "" : img.getString("path");
                }
                entity.goodgrade = obj.getIntValue("hp");
                entity.commentrecore = obj.getIntValue("commentCount");
                cohe.add(entity);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
