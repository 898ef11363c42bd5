/*
 * Lists one project's inspection reward or penalty records, 20 per page, with pull-down to reload
 * and pull-up to load more. onCreateView reads the id and index. onCreate wires the list and makes
 * the first request. onSuccess either replaces or extends two lists kept in step: recordIds for
 * the detail screen and recordTexts for the ArrayAdapter. pageIndex is raised before a request and
 * lowered again when that request fails, so it always names the last page loaded.
 */
package com.mobile.cloudcubic.home.project.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检奖罚记录："data" 的 id 为项目，index 2 奖励、1 罚款（与 AddDiscipLineRecordActivity 提交的 type 相同）。
 * 上拉翻页，点一行打开 DisCipDetailsActivity
 */
public class InspectionRecordsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * id is sent as pId and index as type. Both are 0 when the bundle is absent.
     */
    private int id, index;
    /**
     * Pages start at 1. Page 1 means a fresh list in onSuccess.
     */
    private int pageIndex = 1;
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * Entry i is the id of the row drawn from recordTexts entry i. The two lists are always added
     * to and cleared together.
     */
    private List<Integer> recordIds = new ArrayList<Integer>();
    private List<String> recordTexts = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, recordTexts);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets to the first page, so onSuccess replaces the list instead of
                // appending.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is raised before the request. It is lowered again on failure or
                // an error status.
                pageIndex++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // For example, index 2, id 5 and page 3 give type=2&pId=5&pageIndex=3&pageSize=20.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=list&type=" + index + "&pId=" + id
                + "&pageIndex=" + pageIndex + "&pageSize=20", 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        Intent intent = new Intent(this, DisCipDetailsActivity.class);
        Bundle data = new Bundle();
        // Because the two lists stay in step, position picks the id of the tapped row.
        data.putInt("id", recordIds.get(position));
        data.putInt("index", index);
        // num is always 2 from this screen. DisCipDetailsActivity does not read it.
        data.putInt("num", 2);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myhander_main);
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            id = data.getInt("id");
            // index decides the title in setTitleString as well as the request type.
            index = data.getInt("index");
        }
    }

    @Override
    protected String setTitleString() {
        return index == 2 ? "奖励记录" : "罚款记录";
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
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            // The page counter is stepped back so the next pull-up asks for the same page again.
            // Page 1 is never lowered below 1.
            if (pageIndex > 1) pageIndex--;
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // Page 1 replaces the lists and later pages append to them. An empty later page leaves the
        // list unchanged.
        if (pageIndex == 1) {
            recordIds.clear();
            recordTexts.clear();
        }
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            recordIds.add(obj.getIntValue("id"));
            // Each row is three lines. For example, amount 50, status "done", remarks "late", user
            // "U" and time "T" give "￥50  done\nlate\nU  T".
            recordTexts.add("￥" + obj.getString("amount") + "  " + str(obj, "statusStr") + "\n"
                    + str(obj, "remarks") + "\n" + str(obj, "userName") + "  " + str(obj, "addTime"));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the value, or an empty string when the key is missing, so rows never show "null" for
     * these fields.
     */
    private static String str(JSONObject obj, String key) {
        return obj.getString(key) == null ? "" : obj.getString(key);
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failure also rolls the page back, so a failed pull-up can be retried.
        if (pageIndex > 1) pageIndex--;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
