/*
 * Loads a project's tracking log grouped by month and shows it through NewLogAdapter. All setup
 * happens in onCreateView: it reads the "data" bundle (using an empty one if absent), sets the
 * layout and adapter, and fires a single GET with no paging. onSuccess rebuilds mList through the
 * static readMonths and then notifies the adapter.
 */
package com.mobile.cloudcubic.home.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.NewLogAdapter;
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.home.customer.entity.NewLog;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟单日志：extras "data"（title、id、num，项目状态另有 projectId、cloud）。按月列出跟踪日志
 * （myclientdetail.ashx 的 documentarylog），每月的记录由 NewLogAdapter / DocuLogAdapter 画出，回复打开 AddNewLogActivity
 */
public class DocumentaryLogActivity extends BaseActivity {

    private String title;
    /**
     * projectId defaults to id and is overridden when a numeric projectId string is given.
     */
    private int id, num, projectId;
    /**
     * Kept as strings and appended to the URL only when present.
     */
    private String projectIdStr, cloud;
    private ListView mListView;
    private List<NewLog> mList = new ArrayList<NewLog>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        if (data == null) {
            data = new Bundle();
        }
        title = data.getString("title");
        id = data.getInt("id");
        num = data.getInt("num");
        projectIdStr = data.getString("projectId");
        cloud = data.getString("cloud");
        // For example, id 12 with projectId "45" gives 45, while a non-numeric "abc" is caught and
        // ignored, leaving 12.
        projectId = id;
        try {
            if (projectIdStr != null) {
                projectId = Integer.parseInt(projectIdStr);
            }
        } catch (NumberFormatException e) {
        }
        setContentView(R.layout.home_customer_documentarylog_activity);
        mListView = (ListView) findViewById(R.id.documentary_list);
        // The adapter gets the parsed projectId, not the raw string; mList stays empty until
        // onSuccess fills it.
        mListView.setAdapter(new NewLogAdapter(this, mList, R.layout.home_customer_documentarylog_item, projectId));
        // Optional parameters are added only when they are non-null, and the whole log comes back
        // in one response.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=documentarylog&id=" + id + "&num=" + num
                + (projectIdStr == null ? "" : "&projectId=" + projectIdStr) + (cloud == null ? "" : "&cloud=" + cloud), 355, this);
    }

    @Override
    protected String setTitleString() {
        // Falls back to 跟单日志 when the bundle has no title.
        return title == null ? "跟单日志" : title;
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
        // readMonths clears mList first, so a repeated response replaces the rows instead of
        // adding duplicates.
        readMonths(JSON.parseObject(jsonobj.getString("data")).getJSONArray("rows"), mList);
        ((NewLogAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * 按月分组的跟踪日志（rows：month、year、memos）读入 into；订单跟踪日志也用它。
     */
    public static void readMonths(JSONArray rows, List<NewLog> into) {
        // Clearing first makes every call a full replacement of into.
        into.clear();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            NewLog month = new NewLog();
            month.month = obj.getString("month");
            month.year = obj.getString("year");
            month.memos = new ArrayList<DocuLog>();
            JSONArray memos = obj.getJSONArray("memos");
            // A null memos array leaves the month with an empty memos list.
            for (int j = 0; memos != null && j < memos.size(); j++) {
                JSONObject m = memos.getJSONObject(j);
                DocuLog log = new DocuLog();
                log.trackingLogId = m.getIntValue("trackingLogId");
                log.avatars = m.getString("avatars");
                log.userName = m.getString("userName");
                log.createTime = m.getString("createTime");
                // memo and replyMemo become "" when null, while the name, time and date fields
                // stay null when missing.
                log.memo = text(m.getString("memo"));
                log.nextTrackingDate = m.getString("nextTrackingDate");
                // Image arrays become String[], and an array is empty when its key is missing.
                log.imageRows = images(m.getJSONArray("imageRows"));
                log.replyMemo = text(m.getString("replyMemo"));
                log.replyNextTrackingDate = m.getString("replyNextTrackingDate");
                log.replyImageRows = images(m.getJSONArray("replyImageRows"));
                month.memos.add(log);
            }
            // 月份为空的组画不出（按月画的适配器给最后一个字设字号）
            if (month.month != null && month.month.length() > 0) {
                into.add(month);
            }
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String[] images(JSONArray array) {
        // A null array gives length 0, so the loop never reads from it.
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
