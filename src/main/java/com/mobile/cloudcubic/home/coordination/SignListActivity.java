/*
 * Loads paged sign-in records from the signlist action, using the id and num in the intent bundle,
 * and shows them in a pull-to-refresh list. Each successful answer also carries the company sign
 * settings, which onIntentClick turns into the bundle and Wi-Fi list that
 * SignAMapProjecCustActivity reads. pageIndex is shared by both pull directions, onRestart and the
 * callbacks: page 1 clears the list, later pages append, and a failed later page is stepped back.
 * When the bundle's title is 考勤打卡, the list is never shown; the first answer or failure only
 * decides the isAddMac extra for the punch screen.
 */
package com.mobile.cloudcubic.home.coordination;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到列表: the sign-in records of data.id (a project, or 0 for the user's own) and data.num (2
 * attendance, 4 acceptance at the project, 1 the project's), paged. The answer also holds the
 * company's sign settings (isAddMac, its place, range, name and Wi-Fi), which 签到 at the top right
 * hands to SignAMapProjecCustActivity, where the user signs in. The home module "考勤打卡" names the
 * punch screen, PunchTheClockStatisticsActivity, which is opened in this one's place with isAddMac.
 */
public class SignListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private List<JSONObject> mList = new ArrayList<>();
    private SignAdapter mAdapter;
    private Bundle data;
    /**
     * Starts as an empty object, so pressing 签到 before any load sends zeros and an empty Wi-Fi
     * list. A latitude of 0 makes the sign screen skip the range circle and the distance check.
     */
    private JSONObject settings = new JSONObject();
    private String url;
    /**
     * 1-based page number sent with every request.
     */
    private int pageIndex = 1;
    /**
     * Decided once from the bundle's title; when true, the first callback leaves this screen.
     */
    private boolean isPunch;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_checkprocesstype_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        data = getIntent().getBundleExtra("data");
        if (data == null) data = new Bundle();
        isPunch = "考勤打卡".equals(data.getString("title"));
        // Built once, so paging changes only pageIndex. A bundle without id or num gives
        // projectId=0 and num=0.
        url = "/mobileHandle/myproject/mysinginnew.ashx?action=signlist&projectId=" + data.getInt("id") + "&num=" + data.getInt("num");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH turns on both pull-down (first page) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        ListViewScroll listView = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(listView, this);
        mAdapter = new SignAdapter();
        listView.setAdapter(mAdapter);
        // In punch mode there is no 签到 button, but the data is still requested so toPunch can
        // learn isAddMac.
        if (!isPunch) setOperationContent("签到");
        getData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from signing in: the new record heads the list.
        pageIndex = 1;
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Each call sends the current pageIndex and Config.pageSize; onSuccess then uses pageIndex
        // to decide whether to clear or append.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is raised before the request; both failure paths lower it again.
        pageIndex++;
        getData();
    }

    @Override
    protected String setTitleString() {
        return "签到列表";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /** 签到: the sign-in screen with this list's data and the company's sign settings. */
    @Override
    protected void onIntentClick(View v) {
        Intent intent = new Intent(this, SignAMapProjecCustActivity.class);
        Bundle sign = new Bundle();
        sign.putInt("id", data.getInt("id"));
        sign.putInt("num", data.getInt("num"));
        sign.putInt("isAddMac", settings.getIntValue("isAddMac"));
        sign.putDouble("latitude", settings.getDoubleValue("latitude"));
        sign.putDouble("longitude", settings.getDoubleValue("longitude"));
        // The server's "range" is handed on as salaryRange, the radius in meters that the sign
        // screen draws and compares with the distance.
        sign.putInt("salaryRange", settings.getIntValue("range"));
        // A null company name becomes "", which fails the sign screen's length test and leaves its
        // range line unchanged.
        sign.putString("companyName", settings.getString("companyName") == null ? "" : settings.getString("companyName"));
        intent.putExtra("data", sign);
        ArrayList<String> macs = new ArrayList<>();
        JSONArray wifi = settings.getJSONArray("wifiList");
        // A missing wifiList gives an empty list, so the sign screen then judges by distance
        // alone.
        for (int i = 0; wifi != null && i < wifi.size(); i++) {
            if (wifi.getJSONObject(i) != null) macs.add(wifi.getJSONObject(i).getString("mac"));
        }
        intent.putExtra("wifiMac", macs);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        JSONObject answer = json.getJSONObject("data");
        // A non-200 status or a missing data object leaves answer empty, so in punch mode toPunch
        // falls back to isAddMac 1.
        if (answer == null || json.getIntValue("status") != 200) answer = new JSONObject();
        if (isPunch) {
            toPunch(answer);
            return;
        }
        if (json.getIntValue("status") != 200) {
            // Example: a pull-up from page 2 asks for page 3. If that request fails, pageIndex
            // returns to 2, so the next pull-up asks for page 3 again.
            if (pageIndex > 1) pageIndex--;
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // Settings are replaced by every successful answer, later pages included, not just the
        // first.
        settings = answer;
        // Only the first page clears the list; later pages are appended below the rows already
        // shown.
        if (pageIndex == 1) mList.clear();
        JSONArray rows = answer.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (rows.getJSONObject(i) != null) mList.add(rows.getJSONObject(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (isPunch) {
            toPunch(new JSONObject());
            return;
        }
        if (pageIndex > 1) pageIndex--;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /** The punch screen in this one's place; it shows its own day and errors. No isAddMac: no Wi-Fi settings. */
    private void toPunch(JSONObject answer) {
        Intent punch = new Intent(this, PunchTheClockStatisticsActivity.class);
        // containsKey is needed because getIntValue gives 0 for a missing key, and 0 is the value
        // that turns on the punch screen's Wi-Fi settings.
        punch.putExtra("isAddMac", answer.containsKey("isAddMac") ? answer.getIntValue("isAddMac") : 1);
        startActivity(punch);
        // finish removes this list, so back from the punch screen does not return here.
        finish();
    }

    private class SignAdapter extends BaseAdapter {
        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is handed in, and its three
            // texts are reset each time.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_coordination_three_line_item, parent, false);
            }
            JSONObject row = mList.get(position);
            String address = row.getString("address"), memo = row.getString("memo");
            ((TextView) convertView.findViewById(R.id.row_title_tx)).setText(row.getString("userName"));
            ((TextView) convertView.findViewById(R.id.row_state_tx)).setText(row.getString("signTime"));
            ((TextView) convertView.findViewById(R.id.row_content_tx)).setText((address == null ? "" : address)
                    + (memo == null || memo.length() == 0 ? "" : "\n备注：" + memo));
            return convertView;
        }
    }
}
