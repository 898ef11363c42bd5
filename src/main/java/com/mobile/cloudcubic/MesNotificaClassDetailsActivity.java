/*
 * Pages through one notice conversation's messages from the server and appends each page to rows,
 * which NoticeAdapter renders directly. pageIndex is the shared cursor: pull-down resets it to 1
 * and clears rows, pull-up advances it, and a failed request steps it back. Each request goes
 * through getData, and the answer arrives in onSuccess or onFailure. isLink decides both whether a
 * row shows its link marker and whether tapping it opens anything.
 */
package com.mobile.cloudcubic;

import android.content.Context;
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
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知分类详情：一个系统通知会话（targetId 10000…）的消息，按页列出，下拉重新加载，上拉加载下一页。
 * 有链接的消息（UtilsManager.getIsIntentDetails 为 false）显示“查看详情”，点击由 UtilsManager.getIntentDetails 打开对应页面。
 */
public class MesNotificaClassDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code passed to the paged GET and returned to the callbacks.
     */
    private final int LIST_CODE = 355;
    private String targetId;
    /**
     * The page to fetch next. It starts at 1 and is never below 1.
     */
    private int pageIndex = 1;
    /**
     * Holds every page loaded so far; the adapter reads this list directly.
     */
    private List<JSONObject> rows = new ArrayList<JSONObject>();
    private ListViewScroll listView;
    private PullToRefreshScrollView mScrollView;
    private NoticeAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        // The caller must pass a "data" bundle holding "id", the conversation targetId used in
        // every request.
        targetId = getIntent().getBundleExtra("data").getString("id");
        setContentView(R.layout.mine_myhander_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down refresh and pull-up loading.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        ScrollConstants.setListViewEmpty(listView, this);
        adapter = new NoticeAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clearing before the request means a failed refresh leaves the list empty rather
                // than stale.
                rows.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request. onFailure undoes it, so a later pull-up asks for
                // the same page again.
                pageIndex++;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // The target id is appended to the path, and the page number and Config.pageSize are
        // passed separately.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/users/UsersInfo.ashx?action=noticelist&targetId=" + targetId, pageIndex, Config.pageSize, LIST_CODE, this);
    }

    /** Whether the message links to a screen (getIsIntentDetails answers false for those). */
    private boolean isLink(JSONObject row) {
        // Called for every bound row and every tap, so the check runs again each time rather than
        // being stored.
        return !UtilsManager.getIsIntentDetails(this, targetId, row.getIntValue("id"), row.getString("objectUrl"), row.getString("companyCode"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes rows directly, relying on the list having no header rows.
        JSONObject row = rows.get(position);
        if (isLink(row)) {
            UtilsManager.getIntentDetails(this, targetId, row.getIntValue("id"), row.getString("objectUrl"), row.getString("companyCode"));
        }
    }

    @Override
    protected String setTitleString() {
        // 调用方在 "data" 中传入通知类别，如 "审批通知"
        return getIntent().getBundleExtra("data").getString("title");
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
        // Stops both the loading dialog and the pull animation before parsing, so they end even
        // when the status is an error.
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            // New rows are appended, never replaced. A page with no "rows" array adds nothing but
            // still refreshes the list.
            JSONArray list = JSON.parseObject(jsonobj.getString("data")).getJSONArray("rows");
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    rows.add(list.getJSONObject(i));
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Steps back one page on failure. For example, a failed load of page 3 sets pageIndex to
        // 2, so the next pull-up retries page 3. Page 1 is kept as it is.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    private class NoticeAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        NoticeAdapter(Context context) {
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
                convertView = inflater.inflate(R.layout.mes_notifica_class_item, parent, false);
            }
            JSONObject row = rows.get(position);
            String title = row.getString("title");
            String content = row.getString("content");
            ((TextView) convertView.findViewById(R.id.title_name)).setText(Utils.isContentHtml(title == null ? "" : title));
            ((TextView) convertView.findViewById(R.id.content_sum)).setText(Utils.isContentHtml(content == null ? "" : content));
            ((TextView) convertView.findViewById(R.id.time_data)).setText(row.getString("createTime"));
            // The link marker uses the same test as onItemClick, so only rows that respond to a
            // tap show it.
            convertView.findViewById(R.id.link_tx).setVisibility(isLink(row) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
