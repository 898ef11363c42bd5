/*
 * Lists the user's exchange records page by page from exchange.ashx (action exchangerecord),
 * keeping the raw JSON rows and showing them through the inner RecordAdapter. Pull-down empties
 * rows at once and reloads page 1, pull-up moves to the next page, and every 200 answer appends
 * its rows. Tapping a row opens PrizesActivity with num 2 and that row's articletype, state and
 * prizesid. rows is shared by the callbacks, the adapter and the click handler, so a list position
 * is an index into it.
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
 * 兑换记录：按页列出积分、流量兑换的记录（奖品、消耗、时间、状态），下拉重新加载，上拉加载下一页；
 * 点一条进入奖品详情（PrizesActivity，num 2，带 prizesid、articletype 和状态）。
 */
public class ExchangeRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code sent with the list request; the callbacks do not check it.
     */
    private final int LIST_CODE = 355;
    private int pageIndex = 1;
    /**
     * Rows are kept as the answer's JSON objects; the adapter and onItemClick read fields from
     * them by key.
     */
    private List<JSONObject> rows = new ArrayList<JSONObject>();
    private ListViewScroll listView;
    private PullToRefreshScrollView mScrollView;
    private RecordAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.mine_generaldetailed_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(listView, this);
        adapter = new RecordAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A reload clears and redraws before asking, so the list shows empty while page 1
                // loads and stays empty if the request fails.
                rows.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number moves before the request; onSuccess and onFailure undo the step
                // when the page is not delivered.
                pageIndex++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Page index and size go as separate arguments rather than in the query string.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/users/exchange.ashx?action=exchangerecord", pageIndex, Config.pageSize, LIST_CODE, this);
    }

    @Override
    protected String setTitleString() {
        return "兑换记录";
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
        // position indexes rows directly.
        JSONObject row = rows.get(position);
        Intent intent = new Intent(this, PrizesActivity.class);
        Bundle data = new Bundle();
        // num 2 is fixed here; the other three values come from the row, with 0 for a missing
        // number and null for a missing state.
        data.putInt("num", 2);
        data.putInt("articletype", row.getIntValue("articletype"));
        data.putString("state", row.getString("state"));
        data.putInt("prizesid", row.getIntValue("prizesid"));
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            // Appends without clearing: a fresh page 1 starts from an empty list only because the
            // pull-down listener clears rows, and the first load starts from the empty field.
            JSONArray list = JSON.parseObject(jsonobj.getString("data")).getJSONArray("rows");
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    rows.add(list.getJSONObject(i));
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // Example: a rejected pull-up from page 2 to 3 sets pageIndex back to 2, so the next
            // pull-up asks for 3 again.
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
     * Shows one row per entry in rows; getItemId returns the position because rows carry no stable
     * id.
     */
    private class RecordAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        RecordAdapter(Context context) {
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
            // Inflates only when no recycled view is given; every text view is set below on each
            // call, so a recycled row keeps no stale text.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mine_exchangerecord_item, parent, false);
            }
            JSONObject row = rows.get(position);
            // type is appended to the spent amount, e.g. money "50" and type "积分" show as "-50积分";
            // a null type adds nothing.
            String type = row.getString("type");
            ((TextView) convertView.findViewById(R.id.prizesname_tx)).setText(row.getString("prizesname"));
            ((TextView) convertView.findViewById(R.id.time_tx)).setText(row.getString("time"));
            ((TextView) convertView.findViewById(R.id.money_tx)).setText("-" + row.getString("money") + (type == null ? "" : type));
            ((TextView) convertView.findViewById(R.id.state_tx)).setText(row.getString("state"));
            return convertView;
        }
    }
}
