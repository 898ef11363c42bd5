/*
 * Shows one kind of work report (daily, weekly or monthly, chosen by the "class" argument) as a
 * paged list loaded from the server, with pull-down refresh and pull-up paging. onCreate builds
 * the views and, for the daily kind only, requests page 1 at once; the other kinds wait for
 * executeLoad. Every request reports back to onSuccess or onFailure, which adjust pageIndex and
 * refill reportsInfoList, the same list the adapter draws from. A Bundle posted on EventBus with
 * index 0 runs a keyword search of the daily list, and tapping a row opens its details by id and
 * type.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportDailyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.ReportsInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares one page counter and one list across refresh, paging, search and load callbacks, so only
 * the response handlers decide whether rows are replaced or appended.
 */
public class DailyListFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {

    private ListViewScroll listView;
    private ReportListAdapter listAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * Passed by reference to the adapter, so onSuccess fills it in place instead of assigning a
     * new list.
     */
    private List<ReportsInfo> reportsInfoList = new ArrayList<>();
    private TextView nocontent_tx;
    private Button nocontent_btn;
    private RelativeLayout nocontent_img;

    /**
     * 1-based page requested next; raised before a pull-up request and lowered again when that
     * request fails.
     */
    private int pageIndex = 1;
    private String TAG = "DailyListFragment";
    private String getClass = "";
    /**
     * Joined with the "class" value to form url, and with "dailylist" for searches.
     */
    private String urlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    private String title, url;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must carry "class": switching on a null String throws
        // NullPointerException, and any value other than the three cases leaves title null, so the
        // texts built from it read "null".
        getClass = getArguments().getString("class");
        switch (getClass) {
            case "dailylist":
                title = "日报";
                break;
            case "weeklylist":
                title = "周报";
                break;
            case "monthlylist":
                title = "月报";
                break;
        }
        View v = inflater.inflate(R.layout.home_workplan_coordination_news_main, null);
        // Registration lets onEventMainThread receive posted Bundles; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        listView = (ListViewScroll) v.findViewById(R.id.lv_report);
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull directions, so onPullDownToRefresh and onPullUpToRefresh can
        // both be called.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        listAdapter = new ReportListAdapter(reportsInfoList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        nocontent_tx = (TextView) v.findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) v.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) v.findViewById(R.id.nocontent_linear);
        // Sizes the empty-state area to the full width and 58% of the height, truncated: a height
        // of 1920 gives (int) 1113.6 = 1113.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()), (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // With the button hidden, the empty state shows only the message text.
        nocontent_btn.setVisibility(View.GONE);
        nocontent_tx.setText("暂时没有工作"+title+"噢");
        // For "weeklylist" this yields urlHead followed by "weeklylist", the action used by every
        // later refresh and page request.
        url = urlHead + getClass;
        // Only the daily kind loads here; executeLoad skips it, so each kind is fetched once on
        // first display.
        if (getClass.equals("dailylist")) {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nocontent_btn:
                Intent intent = new Intent(getActivity(), AddReportDailyActivity.class);
                // Passes the display title, not the "class" key.
                intent.putExtra("class",title);
                startActivity(intent);
                break;
        }
    }

    /**
     * 加载数据
     */
    @Override
    protected void executeLoad() {
        // Skips both the daily kind, already requested in onCreate, and an unset class; every
        // other kind requests the current page.
        if (getClass.equals("") || getClass.equals("dailylist")) {
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
        }
    }

    /**
     * Receives Bundles posted on the default bus; only index 0 is handled, and any other index is
     * ignored.
     */
    public void onEventMainThread(Bundle data) {
        if (data != null && data.getInt("index") == 0) {
            pageIndex = 1;
            setLoadingDiaLog(true);
            // Searches always use the daily action, whatever kind this fragment shows.
            String dailyUrl = urlHead + "dailylist";
            // The keyword is appended as-is after the action value, and the stored url is left
            // unchanged, so a later pull-up or pull-down requests without the keyword.
            _Volley().volleyStringRequest_GET_PAGE(dailyUrl + data.getString("keyword"), pageIndex, Config.pageSize, 357, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        Log.e(TAG, "onSuccess: " + result);
        // The loading dialog and refresh header are closed before the status check, so they close
        // on both outcomes.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // On a non-200 status the list stays as it was, a later page is requested again on the
        // next pull-up, and the message is shown.
        if (jsonIsTrue.getIntValue("status") != 200) {
            if (pageIndex > 1)
                pageIndex--;
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        } else {
            // Page 1 replaces the rows and any later page appends to them, e.g. a pull-up to page
            // 2 adds its rows after page 1's.
            if (pageIndex == 1)
                reportsInfoList.clear();
            JSONObject jsonObject = JSON.parseObject(result);
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            // The rows field is read as a string and parsed again into an array.
            JSONArray jsonArray = JSON.parseArray(jsonObject2.getString("rows"));
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject itemObject = (JSONObject) jsonArray.get(i);
                ReportsInfo reportsInfo = new ReportsInfo();

                reportsInfo.userName = itemObject.getString("username");
                reportsInfo.headUrl = itemObject.getString("avatars");
                reportsInfo.createTime = itemObject.getString("createTime");
                reportsInfo.id = itemObject.getInteger("id");
                reportsInfo.content = itemObject.getString("content");
                // getIntValue yields 0 for a missing key, so a row without status is drawn as a
                // draft and one without ifRead as unread.
                reportsInfo.type = itemObject.getIntValue("type");
                reportsInfo.ifRead = itemObject.getIntValue("ifRead");
                reportsInfo.status = itemObject.getIntValue("status");
                reportsInfo.completedWork = itemObject.getString("completedWork");
                reportsInfoList.add(reportsInfo);
            }
            listAdapter.notifyDataSetChanged();
            // The empty-state panel and the list swap visibility on every successful response,
            // including an empty page 1 after a search.
            if (reportsInfoList.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A failure leaves the list as it is, steps a later page back so it is requested again,
        // and stops the loading and refresh indicators.
        if (pageIndex > 1)
            pageIndex--;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes reportsInfoList directly, and the row's id and type go to
        // the details screen as "id" and "typeId".
        startActivity(new Intent(getActivity(), DailyDetailsActivity.class)
                .putExtra("id", reportsInfoList.get(position).id)
                .putExtra("typeId", reportsInfoList.get(position).type));
    }


    /**
     * 上啦下拉 刷新加载
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes onSuccess clear the list before adding the fresh first page.
        pageIndex = 1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the request; onFailure or a non-200 status lowers it, so a failed page 3
        // leaves pageIndex at 2 and the next pull-up asks for 3 again.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
    }

    /**
     * Draws each ReportsInfo as a row with read state, avatar, kind label, author, time and
     * completed work.
     */
    private class ReportListAdapter extends BaseAdapter {
        private List<ReportsInfo> reportInfos;

        public ReportListAdapter(List<ReportsInfo> reportInfos) {
            this.reportInfos = reportInfos;
        }

        @Override
        public int getCount() {
            // Row count follows the shared list, so it changes once notifyDataSetChanged is called
            // after onSuccess.
            return reportInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated and its views looked up only once; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.home_workplan_coordination_news_daily_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_nickName);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                viewHolder.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_todayComplete);
                viewHolder.tv_read_status = (TextView) convertView.findViewById(R.id.tv_read_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // Draft status outranks read state: status 0 shows the draft badge even when ifRead is
            // 0, and only non-draft rows show unread or read.
            if (reportInfos.get(position).status == 0) {
                viewHolder.tv_read_status.setText("草稿");
                viewHolder.tv_read_status.setTextColor(viewHolder.tv_read_status.getResources().getColor(R.color.wuse40));
                viewHolder.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
            } else if(reportInfos.get(position).ifRead == 0) {
                viewHolder.tv_read_status.setText("未读");
                viewHolder.tv_read_status.setTextColor(viewHolder.tv_read_status.getResources().getColor(R.color.white));
                viewHolder.tv_read_status.setBackgroundResource(R.drawable.munifameblue);
            } else {
                viewHolder.tv_read_status.setText("已读");
                viewHolder.tv_read_status.setTextColor(viewHolder.tv_read_status.getResources().getColor(R.color.wuse40));
                viewHolder.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
            }
            // Reads from the fragment's list, which is the same object as reportInfos.
            ImagerLoaderUtil.getInstance(getContext()).displayMyImage(reportsInfoList.get(position).headUrl, viewHolder.iv_head,R.drawable.userhead_portrait);
            // Every row shows the fragment's title, not a per-row kind.
            viewHolder.tv_class.setText(title);
            viewHolder.tv_name.setText(reportInfos.get(position).userName);
            viewHolder.tv_time.setText("发表于：" + reportInfos.get(position).createTime);
            String str = "";
            // Type 1, 2 or 3 picks the day, week or month prefix; any other type leaves the prefix
            // empty and shows only the completed work.
            switch (reportsInfoList.get(position).type) {
                case 1:
                    str = "今日完成工作：";
                    break;
                case 2:
                    str = "本周完成工作：";
                    break;
                case 3:
                    str = "本月完成工作：";
                    break;
            }
            viewHolder.tv_content.setText(str + reportInfos.get(position).completedWork);
            return convertView;
        }

        /**
         * Caches the row's views so getView avoids repeated findViewById on recycled rows.
         */
        private class ViewHolder {
            TextView tv_read_status;
            TextView tv_class;
            TextView tv_content;
            TextView tv_name;
            TextView tv_time;
            ImageView iv_head;
        }
    }
}
