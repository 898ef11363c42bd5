/*
 * Lets the user pick a subway station and hands it back to the caller. onCreate reads the line
 * number and city from the "data" bundle, builds the request URL once and fires a GET tagged 355.
 * onSuccess replaces the station list and refreshes StationAdapter. Each row's name view carries
 * its position as a tag, and onClick uses that tag to return the station name under "bway" with
 * result code 100 before finishing. Pulling down repeats the same request, and pulling up loads
 * nothing more.
 */
package com.mobile.cloudcubic.home.push.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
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
 * 选择地铁站：列出所选线路（linenum）的站点，点选后以 resultCode 100 返回 "bway"
 */
public class ChoiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as the result code, not a request code, so the caller must compare resultCode against
     * 100.
     */
    private final static int RESULT_CHOICE = 100;
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private String url;
    /**
     * Shared by three parts of the screen: onSuccess rewrites it, StationAdapter renders it, and
     * onClick indexes into it by row tag.
     */
    private List<String> stations = new ArrayList<String>();
    private StationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The starting Intent must carry a "data" bundle, because getInt on a missing bundle
        // throws. A missing "linenum" reads as 0, and a missing "city" as null, which ends up in
        // the URL as the text "null".
        Bundle bundle = getIntent().getBundleExtra("data");
        int lineNum = bundle.getInt("linenum");
        String city = bundle.getString("city");
        // These lookups rely on the layout from onCreateView already being in place.
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        adapter = new StationAdapter();
        gencenter_list.setAdapter(adapter);
        // Built once, so every refresh asks for the same line and city.
        url = "/mobileHandle/houseresource/houseresuorce.ashx?action=subwaystation&city=" + city + "&lineNum=" + lineNum;
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, ChoiceActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging, so pull-up only ends the refresh animation to keep the
                // control from staying in its loading state.
                mScrollView.onRefreshComplete();
            }
        });
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_designteam_main);
    }

    @Override
    protected String setTitleString() {
        return "选择站点";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Ends a pull-down refresh whether or not the response is usable; the initial load closes
        // its dialog on the line above.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // On a non-200 status, the old station list stays on screen unchanged.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        stations.clear();
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        // A missing "data" or "row" leaves the list empty after the clear above, and null array
        // entries are skipped.
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("row"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject object = rows.getJSONObject(i);
                if (object != null) {
                    stations.add(object.getString("stationName"));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The tag is the row position set in getView, so it indexes the station list as last
        // rendered.
        intent.putExtra("bway", stations.get((Integer) v.getTag()));
        setResult(RESULT_CHOICE, intent);
        finish();
    }

    private class StationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return stations.size();
        }

        @Override
        public Object getItem(int position) {
            return stations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ChoiceActivity.this).inflate(R.layout.home_house_choice_item, null);
                // Done only when a row is inflated; recycled rows were inflated here, so they
                // already have the check hidden.
                convertView.findViewById(R.id.plan_check).setVisibility(View.GONE);
            }
            TextView nameTx = (TextView) convertView.findViewById(R.id.listview_name);
            nameTx.setText(stations.get(position));
            // 点选站点即返回
            nameTx.setTag(position);
            // Tag and listener are reset on every bind, so a recycled row returns the station it
            // currently shows.
            nameTx.setOnClickListener(ChoiceActivity.this);
            return convertView;
        }
    }
}
