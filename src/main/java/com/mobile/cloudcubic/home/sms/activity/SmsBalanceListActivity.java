/*
 * Shows one user's SMS balance history as a paged list inside a pull-to-refresh scroll view.
 * onCreate wires the list and the refresh listener, then loads page 1. Each pull adjusts pageIndex
 * and calls getData, and onSuccess or onFailure either fills mList or rolls pageIndex back. The
 * adapter reads mList directly, and item taps index into the same list.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.bean.SmsDetailBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信余额明细：用户（extra id）的短信增减记录，分页加载；有明细的一行（isDetails 1，如赠送）
 * 打开 SmsCountEmployeesActivity（extra id 为该记录）
 */
public class SmsBalanceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * User id taken from the intent extra, 0 when the extra is missing, and sent unchanged with
     * every page request.
     */
    private int id;
    /**
     * Page being requested, starting at 1. A pull-up raises it before the request, and a failed
     * request lowers it again, so the next pull-up asks for the same page: on page 3 a pull-up
     * makes it 4, and a failure turns it back to 3.
     */
    private int pageIndex = 1;
    private PullToRefreshScrollView mScrollView;
    /**
     * Rows of all pages loaded so far, in server order; it is the adapter's only data source.
     */
    private List<SmsDetailBean> mList = new ArrayList<SmsDetailBean>();
    private BalanceAdapter mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_balance_list_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        ListViewScroll listView = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(listView, this);
        mAdapter = new BalanceAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both directions: pull-down reloads from page 1 and pull-up fetches the
        // next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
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

    /**
     * Raises the loading dialog, which both callbacks drop; 355 is the tag that comes back to them
     * as code.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/users/sms_terrace.ashx?action=smsbalancelist&id=" + id,
                pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull animation before the status check, so it also stops on server error
        // replies.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            // Page 1 is never lowered, so pageIndex stays at least 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // 第 1 页替换列表，之后的页追加
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONArray rows = jsonobj.getJSONObject("data").getJSONArray("rows");
        // A missing rows array adds nothing; on page 1 the list has already been cleared, so the
        // screen then shows it empty.
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                SmsDetailBean bean = new SmsDetailBean();
                bean.id = obj.getIntValue("id");
                bean.title = obj.getString("title");
                bean.type = obj.getString("type");
                bean.sendCount = obj.getIntValue("count");
                bean.date = obj.getString("time");
                bean.isDetails = obj.getIntValue("isDetails");
                mList.add(bean);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        if (pageIndex > 1) {
            pageIndex--;
        }
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        SmsDetailBean bean = mList.get(position);
        // Only rows with isDetails 1 open the detail screen; a tap on any other row does nothing.
        if (bean.isDetails == 1) {
            startActivity(new Intent(this, SmsCountEmployeesActivity.class).putExtra("id", bean.id));
        }
    }

    @Override
    protected String setTitleString() {
        return "余额明细";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    private class BalanceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_sms_balance_list_item, null);
            }
            SmsDetailBean bean = mList.get(position);
            ((TextView) convertView.findViewById(R.id.sms_balance_title_tx)).setText(bean.title);
            ((TextView) convertView.findViewById(R.id.sms_balance_time_tx)).setText(bean.date);
            ((TextView) convertView.findViewById(R.id.sms_balance_count_tx)).setText(bean.type + bean.sendCount + "条");
            return convertView;
        }
    }
}
