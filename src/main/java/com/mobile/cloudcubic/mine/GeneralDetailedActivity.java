/*
 * Pages through the points record list from myyunbi.ashx into a pull-to-refresh list. The rows
 * list is the one store shared by the refresh listener, the network callbacks, the adapter and the
 * item click handler. A pull down empties rows and restarts at page 1, and a pull up asks for the
 * next page. Each successful reply appends its rows and redraws the list, and a failed page rolls
 * pageIndex back.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
 * 积分明细：按页列出收支记录，下拉重新加载，上拉加载下一页；点一条进入明细详情（IntegraDetailsActivity，带 id、genre 和本页标题）。
 */
public class GeneralDetailedActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private final int LIST_CODE = 355;
    /**
     * This is the default heading, replaced in onCreateView when the caller's data bundle carries
     * a title. It is also forwarded to the detail screen.
     */
    private String title = "积分明细";
    /**
     * One-based number of the most recently requested page.
     */
    private int pageIndex = 1;
    private List<JSONObject> rows = new ArrayList<JSONObject>();
    private ListViewScroll listView;
    private PullToRefreshScrollView mScrollView;
    private DetailedAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null && data.getString("title") != null) {
            title = data.getString("title");
        }
        setContentView(R.layout.mine_generaldetailed_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH asks for both gestures, matching the two callbacks of the listener below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(listView, this);
        adapter = new DetailedAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The old rows are dropped and the adapter is told before the reload. The list is
                // empty while page 1 is fetched and stays empty if that fetch fails.
                rows.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number advances before the request. onSuccess appends rather than
                // replaces, so page 2's rows land after page 1's.
                pageIndex++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/financial/myyunbi.ashx?action=myrecord", pageIndex, Config.pageSize, LIST_CODE, this);
    }

    @Override
    protected String setTitleString() {
        return title;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into rows, the same list the adapter draws.
        JSONObject row = rows.get(position);
        Intent intent = new Intent(this, IntegraDetailsActivity.class);
        Bundle data = new Bundle();
        data.putInt("id", row.getIntValue("id"));
        data.putString("genre", row.getString("genre"));
        data.putString("title", title);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped on every reply, success or not, so the header or footer
        // does not keep spinning.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            // The data field is parsed as a JSON string before its rows array is read. A missing
            // rows array adds nothing but still redraws.
            JSONArray list = JSON.parseObject(jsonobj.getString("data")).getJSONArray("rows");
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    rows.add(list.getJSONObject(i));
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // Rolls back the failed page, never below 1. From page 3 a pull up asks for 4; a
            // rejection returns pageIndex to 3, and the next pull up asks for 4 again.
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
     * Reads straight from the activity's rows, so its count and contents change only when that
     * list changes and notifyDataSetChanged is called.
     */
    private class DetailedAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        DetailedAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A view is inflated only when no recycled one is offered. Every text is set again
                // for each position, so a reused view never keeps an older row's values.
                convertView = inflater.inflate(R.layout.mine_generaldetailed_item, parent, false);
            }
            JSONObject row = rows.get(position);
            ((TextView) convertView.findViewById(R.id.type_text)).setText(row.getString("type"));
            ((TextView) convertView.findViewById(R.id.timedate_text)).setText(row.getString("createtime"));
            ((TextView) convertView.findViewById(R.id.integrea_text)).setText(row.getString("money"));
            return convertView;
        }
    }
}
