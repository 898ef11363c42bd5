/*
 * Shows the task list as a paged list loaded from the server, with pull-down refresh and pull-up
 * paging. Loading starts only when executeLoad runs; responses reach onSuccess or onFailure, which
 * adjust pageIndex and refill reportsInfoList, the list the adapter draws from. A Bundle posted on
 * EventBus with index 3 runs a keyword search, and tapping a row opens the details screen with the
 * row's id and type. Rows show title, content, start and end time, author and a draft/unread/read
 * badge.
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
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddMissionActivity;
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
public class MissionListFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {

    private ListViewScroll listView;
    private MissionListAdapter mAdapter;
    private PullToRefreshScrollView mScrollView;
    private String TAG = "MissionListFragment";
    /**
     * Replaced in onCreate before the adapter is built, so adapter and fragment hold the same list
     * from then on.
     */
    private List<ReportsInfo> reportsInfoList = new ArrayList<>();
    /**
     * 1-based page requested next; raised before a pull-up request and lowered again when that
     * request fails.
     */
    private int pageIndex = 1;
    private TextView nocontent_tx;
    private Button nocontent_btn;
    private RelativeLayout nocontent_img;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the adapter is created: the adapter keeps this reference and getCount
        // also reads this field, so both must point at one list.
        reportsInfoList = new ArrayList<>();
        // Registration lets onEventMainThread receive posted Bundles; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        View v = inflater.inflate(R.layout.home_workplan_coordination_news_main, null);
        listView = (ListViewScroll) v.findViewById(R.id.lv_report);
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull directions, so both refresh callbacks can fire.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mAdapter = new MissionListAdapter(reportsInfoList);
        listView.setAdapter(mAdapter);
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
        nocontent_tx.setText("暂时没有工作任务噢");
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nocontent_btn:
                // Opens the add screen without extras.
                Intent intent = new Intent(getActivity(), AddMissionActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**加载数据
     *
     */
    @Override
    protected void executeLoad() {
        // Requests whatever page pageIndex holds, which is 1 on first display.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=tasklist", pageIndex, Config.pageSize, 357, this);
    }

    public void onEventMainThread(Bundle data) {
        // Only index 3 is handled; Bundles with other indexes are ignored.
        if (data != null && data.getInt("index") == 3) {
            pageIndex = 1;
            setLoadingDiaLog(true);
            // The keyword is appended as-is to the tasklist action; the other requests use the
            // plain action, so a later pull request drops the keyword.
            _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=tasklist"+ data.getString("keyword"), pageIndex, Config.pageSize, 357, this);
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
        // Dialog and refresh header are closed before the status check, so they close on both
        // outcomes.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            // A rejected later page steps back, so the next pull-up asks for the same page again;
            // the rows already shown stay.
            if (pageIndex > 1) pageIndex--;
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        } else {
            // Page 1 replaces the rows and later pages append.
            if (pageIndex == 1) reportsInfoList.clear();
            JSONObject jsonObject = JSON.parseObject(result);
            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            // The rows field is read as a string and parsed again into an array.
            JSONArray jsonArray = JSON.parseArray(jsonObject2.getString("rows"));
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject itemObject = (JSONObject) jsonArray.get(i);
                ReportsInfo reportsInfo = new ReportsInfo();
                // getIntValue yields 0 for a missing key, so missing status draws the row as a
                // draft and missing ifRead as unread.
                reportsInfo.id = itemObject.getIntValue("id");
                reportsInfo.userName = itemObject.getString("username");
                reportsInfo.headUrl = itemObject.getString("avatars");
                reportsInfo.createTime = itemObject.getString("createTime");
                reportsInfo.beginTime = itemObject.getString("beginTime");
                reportsInfo.endTime = itemObject.getString("endTime");
                reportsInfo.title = itemObject.getString("title");
                reportsInfo.content = itemObject.getString("content");
                reportsInfo.type=itemObject.getIntValue("type");
                reportsInfo.ifRead=itemObject.getIntValue("ifRead");
                reportsInfo.status=itemObject.getIntValue("status");
                reportsInfoList.add(reportsInfo);
            }
            mAdapter.notifyDataSetChanged();
            // The empty-state panel and the list swap visibility on every successful response.
            if (reportsInfoList.size()==0) {
                nocontent_img.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }else {
                nocontent_img.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A failed pull-up to page 2 returns pageIndex to 1, so the next pull-up requests page 2
        // again.
        if (pageIndex > 1) pageIndex--;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes reportsInfoList directly; id and type go to the details
        // screen as "id" and "typeId".
        startActivity(new Intent(getActivity(), DailyDetailsActivity.class)
                .putExtra("id",reportsInfoList.get(position).id)
                .putExtra("typeId",reportsInfoList.get(position).type));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes onSuccess clear the list before adding the fresh first page.
        pageIndex = 1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=tasklist", pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the request and lowered by onFailure or a non-200 status.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=tasklist", pageIndex, Config.pageSize, 357, this);
    }

    /**
     * 加载item布局
     */
    private View getItemView(int resource) {
        // Inflates without a parent, so the row uses the list's default layout params.
        return LayoutInflater.from(getContext()).inflate(resource, null);
    }

    /**
     * Draws each task as a row with badge, avatar, title, author, time, content and start/end
     * time.
     */
    private class MissionListAdapter extends BaseAdapter {
        private List<ReportsInfo> mineInfoList;

        public MissionListAdapter(List<ReportsInfo> reportsInfoList) {
            this.mineInfoList = reportsInfoList;
        }

        @Override
        public int getCount() {
            // Counts the fragment's field rather than mineInfoList; both are one list only while
            // the field is not reassigned after onCreate.
            return reportsInfoList.size();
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
            ViewHolderMission viewHolder;
            // A new row is inflated and its views looked up only once; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolderMission();
                convertView = getItemView(R.layout.home_workplan_coordination_news_mission_item);

                viewHolder.tv_more = (ImageView) convertView.findViewById(R.id.tv_more);
                viewHolder.tv_read_status = (TextView) convertView.findViewById(R.id.tv_read_status);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_nickName);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                viewHolder.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tv_mission_title = (TextView) convertView.findViewById(R.id.tv_mission_title);
                viewHolder.tv_view_counts = (TextView) convertView.findViewById(R.id.tv_viewCounts);
                viewHolder.tv_mission_start_time = (TextView) convertView.findViewById(R.id.tv_mission_start_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderMission) convertView.getTag();
            }


            // Draft status outranks read state: status 0 shows the draft badge even when ifRead is
            // 0.
            if (mineInfoList.get(position).status == 0) {
                viewHolder.tv_read_status.setText("草稿");
                viewHolder.tv_read_status.setTextColor(viewHolder.tv_read_status.getResources().getColor(R.color.wuse40));
                viewHolder.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
            } else if(mineInfoList.get(position).ifRead == 0) {
                viewHolder.tv_read_status.setText("未读");
                viewHolder.tv_read_status.setTextColor(viewHolder.tv_read_status.getResources().getColor(R.color.white));
                viewHolder.tv_read_status.setBackgroundResource(R.drawable.munifameblue);
            } else {
                viewHolder.tv_read_status.setText("已读");
                viewHolder.tv_read_status.setTextColor(viewHolder.tv_read_status.getResources().getColor(R.color.wuse40));
                viewHolder.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
            }
            ImagerLoaderUtil.getInstance(getContext()).displayMyImage(reportsInfoList.get(position).headUrl, viewHolder.iv_head,R.drawable.userhead_portrait);
            // INVISIBLE keeps the view-count slot's space in the layout, while GONE removes the
            // more icon entirely.
            viewHolder.tv_view_counts.setVisibility(View.INVISIBLE);
            viewHolder.tv_more.setVisibility(View.GONE);
            // The text set here is replaced two lines below by the prefixed title, which is what
            // the row finally shows.
            viewHolder.tv_mission_title.setText(mineInfoList.get(position).title);
            viewHolder.tv_name.setText(mineInfoList.get(position).userName);
            viewHolder.tv_mission_title.setText("任务标题："+mineInfoList.get(position).title);
            viewHolder.tv_time.setText("发表于：" + mineInfoList.get(position).createTime);
            viewHolder.tv_content.setText("任务内容："+mineInfoList.get(position).content);
            // Joins start and end with " - "; a missing time appears as "null" in the text.
            viewHolder.tv_mission_start_time.setText("起止时间："+mineInfoList.get(position).beginTime+" - "+mineInfoList.get(position).endTime);
            return convertView;
        }
    }

    /**
     * Holds one row's views so recycled rows skip repeated lookups.
     */
    private class ViewHolderMission {
        TextView tv_read_status, tv_class, tv_content, tv_name, tv_time, tv_mission_title, tv_view_counts, tv_mission_start_time;
        ImageView iv_head,tv_more;
    }
}
