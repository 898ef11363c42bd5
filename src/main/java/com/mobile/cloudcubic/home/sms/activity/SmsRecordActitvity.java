/*
 * Shows the sent-SMS history as a paged list inside a pull-to-refresh scroll view, reusing the
 * balance list layout and its view ids. Pull-down resets pageIndex to 1 and pull-up advances it,
 * both through getData. onSuccess replaces or appends rows in mList, while onFailure or a non-200
 * status rolls the page back. Rows are display-only and have no tap handling.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 发送记录：短信首页“发送记录”与发送后的提示打开，不带参数。列出已发的短信（sms_terrace.ashx 的 smssendlist，
 * 每行 SmsDetailBean：标题、内容、发送时间、条数），下拉重新载入，上拉取下一页。
 */
public class SmsRecordActitvity extends BaseActivity {

    /**
     * Page being requested, never below 1. After a failed pull-up from page 2 to 3 it returns to
     * 2, so the next pull-up asks for page 3 again.
     */
    private int pageIndex = 1;
    private PullToRefreshScrollView mScrollView;
    /**
     * All loaded rows in server order; the adapter reads this list directly.
     */
    private List<SmsDetailBean> mList = new ArrayList<SmsDetailBean>();
    private RecordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ListViewScroll listView = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(listView, this);
        mAdapter = new RecordAdapter();
        listView.setAdapter(mAdapter);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled: down reloads and up fetches the next page.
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

    private void getData() {
        setLoadingDiaLog(true);
        // No user id is sent with this list; 355 is the tag returned to the callbacks as code.
        _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/users/sms_terrace.ashx?action=smssendlist",
                pageIndex, Config.pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Stops the pull animation first, so it also ends on error replies.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            if (pageIndex > 1) pageIndex--;
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // 第 1 页替换列表，之后的页追加
        if (pageIndex == 1) {
            mList.clear();
        }
        JSONArray rows = jsonobj.getJSONObject("data").getJSONArray("rows");
        // A missing rows array is treated as no rows; on page 1 the cleared list then shows empty.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            SmsDetailBean bean = new SmsDetailBean();
            bean.id = obj.getIntValue("id");
            bean.title = obj.getString("title");
            bean.content = obj.getString("content");
            // Fields are read from the sendCount and sendTime keys, which fill different
            // SmsDetailBean fields than the balance list uses.
            bean.sendCount = obj.getIntValue("sendCount");
            bean.sendTime = obj.getString("sendTime");
            mList.add(bean);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (pageIndex > 1) pageIndex--;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Same layout as the balance list, so the ids looked up in onCreate come from it.
        setContentView(R.layout.home_sms_balance_list_activity);
    }

    @Override
    protected String setTitleString() {
        return "发送记录";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    private class RecordAdapter extends BaseAdapter {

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
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_sms_record_item, null);
            }
            SmsDetailBean bean = mList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_record_title)).setText(bean.title);
            ((TextView) convertView.findViewById(R.id.tv_record_count)).setText(bean.sendCount + "条");
            ((TextView) convertView.findViewById(R.id.tv_record_content)).setText(bean.content);
            ((TextView) convertView.findViewById(R.id.tv_record_time)).setText(bean.sendTime);
            return convertView;
        }
    }
}
