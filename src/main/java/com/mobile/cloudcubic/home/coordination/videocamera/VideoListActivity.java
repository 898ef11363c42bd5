/*
 * Shows a paged, pull-to-refresh list of camera records fetched from the backend. pageIndex is the
 * shared cursor: pulling down resets it to 1, pulling up increments it, and both call getData.
 * onSuccess replaces the list on page 1 and appends on later pages. A failure or non-200 status
 * steps a pageIndex above 1 back, so the next pull-up asks for the same page again. CameraAdapter
 * draws each JSON row as name, place and state.
 */
package com.mobile.cloudcubic.home.coordination.videocamera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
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
 * 监控列表: the company's cameras as the backend lists them (name, place, state), paged. The app
 * holds no video player, so a row opens nothing.
 */
public class VideoListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private static final String URL = "/newmobilehandle/VideoMonitor.ashx?action=list";
    private PullToRefreshScrollView mScrollView;
    private List<JSONObject> mList = new ArrayList<>();
    private CameraAdapter mAdapter;
    /**
     * Page numbers start at 1, and both callbacks rely on that when choosing between replacing and
     * appending.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The layout must contain pullScrollview and gencenter_list, which onCreate looks up.
        setContentView(R.layout.free_process_checkprocesstype_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lookups below need the layout from onCreateView to be in place once super.onCreate
        // returns.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH turns on pull-down and pull-up, so both listener methods below are reached.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        ListViewScroll listView = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(listView, this);
        mAdapter = new CameraAdapter();
        listView.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Sends the current page with Config.pageSize. The loading dialog opened here is closed
        // again in onSuccess or onFailure.
        _Volley().volleyStringRequest_GET_PAGE(URL, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pageIndex++;
        getData();
    }

    @Override
    protected String setTitleString() {
        return "监控中心";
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
        // Ends the pull animation whatever the response holds.
        mScrollView.onRefreshComplete();
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            // Undoes the pull-up increment so the same page is asked for again. Page 1 is never
            // decremented.
            if (pageIndex > 1) pageIndex--;
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // The list is cleared only after a 200 response, so an error keeps the rows already shown.
        if (pageIndex == 1) mList.clear();
        JSONObject data = json.getJSONObject("data");
        // A missing data or rows entry adds nothing, and null rows are skipped.
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row != null) mList.add(row);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Rolls back the pull-up increment as on a non-200 status.
        if (pageIndex > 1) pageIndex--;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    private class CameraAdapter extends BaseAdapter {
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
            if (convertView == null) {
                // Inflating against parent without attaching gives the row the list's layout
                // params. A recycled row keeps its views, so every text is set again below.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_coordination_three_line_item, parent, false);
            }
            // A null address shows as "位置：" with nothing after it.
            JSONObject row = mList.get(position);
            ((TextView) convertView.findViewById(R.id.row_title_tx)).setText(row.getString("name"));
            ((TextView) convertView.findViewById(R.id.row_content_tx)).setText("位置：" + (row.getString("address") == null ? "" : row.getString("address")));
            ((TextView) convertView.findViewById(R.id.row_state_tx)).setText(row.getString("stateStr"));
            return convertView;
        }
    }
}
