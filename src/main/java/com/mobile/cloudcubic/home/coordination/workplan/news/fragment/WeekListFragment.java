/*
 * Shows work reports page by page from the calenderprogramme handler, using the "class" argument
 * as the request action and drawing rows in weekly style with a weekly icon and "completed this
 * week" text. The first page is requested from onCreate for dailylist and from executeLoad for any
 * other kind. Responses land in onSuccess or onFailure, which update reportsInfoList, the list the
 * adapter reads, and keep pageIndex consistent with pull refreshes. A Bundle event carrying index
 * 1 reloads the first page of the weekly action with a keyword added.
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
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportWeeklyActivity;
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

public class WeekListFragment  extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener
{
    private ListViewScroll listView;
    private PullToRefreshScrollView mScrollView;
    private ReportListAdapter listAdapter;
    /**
     * The adapter holds this same list object. onSuccess rebuilds or extends it before notifying,
     * and onItemClick looks rows up in it by position.
     */
    private List<ReportsInfo> reportsInfoList = new ArrayList<>();
    private RelativeLayout nocontent_img;
    private TextView nocontent_tx;
    private Button nocontent_btn;
    /**
     * Label picked from the "class" argument and used for the empty message, the onClick extra and
     * the row label. It remains null when the argument matches none of the three cases.
     */
    private String title;
    /**
     * Page of the last request, starting at 1. Pull-down sets it back to 1, pull-up increments it
     * first, and a failure undoes that increment.
     */
    private int pageIndex = 1;
    private String TAG = "DailyListFragment";
    private String url;
    /**
     * Starts empty and gets the action name in onCreate. executeLoad uses the empty value to tell
     * that onCreate has not run.
     */
    private String getClass="";
    /**
     * The action name is appended directly after "action=", so url becomes urlHead + "weeklylist"
     * for a weekly instance.
     */
    private String urlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments carrying a "class" string are required. Without the bundle getString fails,
        // and without the key the switch on a null string fails.
        Bundle arguments = getArguments();
        getClass = arguments.getString("class");
        switch (getClass){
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
        // This registration is undone in onDestroy. Until then, Bundle events are delivered to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        listView = (ListViewScroll) v.findViewById(R.id.lv_report);
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        listAdapter = new ReportListAdapter(reportsInfoList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        nocontent_tx = (TextView) v.findViewById(R.id.nocontent_tx);
        nocontent_btn = (Button) v.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = (RelativeLayout) v.findViewById(R.id.nocontent_linear);
        // The empty panel gets the full dynamic width and 58% of the dynamic height with the
        // fraction dropped. A height of 1280 gives 742.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()), (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // With the button gone, the empty panel shows only its text, which for weeklylist reads
        // "no work 周报 yet".
        nocontent_btn.setVisibility(View.GONE);
        nocontent_tx.setText("暂时没有工作" + title + "噢");
        url = urlHead + getClass;
        // Only the daily list fetches immediately. A weeklylist instance gets its first page from
        // executeLoad.
        if(getClass.equals("dailylist")){
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
        }
        return v;
    }

    @Override
    public void onClick(View view) {
        // Starts the add-report screen with the title label, rather than the action name, as its
        // "class" extra.
        switch (view.getId()){
            case R.id.nocontent_btn:
                Intent intent_daily = new Intent(getActivity(), AddReportWeeklyActivity.class);
                intent_daily.putExtra("class",title);
                startActivity(intent_daily);
                break;
        }
    }

    @Override
    protected void executeLoad() {
        // Nothing is requested before onCreate sets getClass, and the daily list is skipped
        // because onCreate already requested it. The current pageIndex is used without resetting.
        if(!getClass.equals("")) {
            if(!getClass.equals("dailylist")) {
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
            }
        }
    }
    /**
     * 更新
     *
     * @param bundle
     */
    public void onEventMainThread(Bundle bundle) {
        if (bundle != null) {
            int index = bundle.getInt("index");
            // The same Bundle reaches every registered receiver. Index 1 selects this weekly list,
            // while the monthly list answers index 2.
            if (index == 1) {
                pageIndex = 1;
                setLoadingDiaLog(true);
                // The keyword is joined straight after "weeklylist" for this one request. url
                // keeps its value, so later pull refreshes request the action without the keyword.
                _Volley().volleyStringRequest_GET_PAGE(urlHead + "weeklylist" +  bundle.getString("keyword"), pageIndex, Config.pageSize, 357, this);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onSuccess(String result, int method) {
        Log.e(TAG, "onSuccess: " + result);
        setLoadingDiaLog(false);
        // The refresh indicator is stopped before the status check, so it ends on error responses
        // too.
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any status other than 200 counts as a failure, and the server's msg text is shown in a
        // dialog.
        if (jsonIsTrue.getIntValue("status") != 200) {
            // Cancels the pull-up increment so the failed page is fetched again. For example, a
            // failed page 2 returns pageIndex to 1, and the next pull-up requests 2. The value
            // never drops below 1.
            if (pageIndex > 1) pageIndex--;
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        } else {
            // Page 1 starts the list afresh, and later pages are added after the existing rows.
            if (pageIndex == 1) reportsInfoList.clear();
            JSONObject jsonObject = JSON.parseObject(result);
            // data.rows is read as a string and then parsed into a JSONArray.
            JSONArray jsonArray = JSON.parseArray(jsonObject.getJSONObject("data").getString("rows"));
            ReportsInfo reportsInfo;
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject report = (JSONObject) jsonArray.get(i);
                reportsInfo = new ReportsInfo();
                reportsInfo.userName = report.getString("username");
                reportsInfo.headUrl = report.getString("avatars");
                reportsInfo.createTime = report.getString("createTime");
                reportsInfo.id = report.getInteger("id");
                reportsInfo.content = report.getString("content");
                // Missing numeric fields read as 0 through getIntValue, so a row lacking ifRead
                // shows as unread when its status is nonzero.
                reportsInfo.type = report.getIntValue("type");
                reportsInfo.ifRead = report.getIntValue("ifRead");
                reportsInfo.readCount = report.getIntValue("readcount");
                reportsInfo.status = report.getIntValue("status");
                reportsInfo.completedWork = report.getString("completedWork");
                reportsInfoList.add(reportsInfo);
            }
            listAdapter.notifyDataSetChanged();
            // The check covers all rows loaded so far. An empty page after the first leaves
            // earlier rows in place, and only an empty first page shows the empty panel.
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
    public void onFailure(Object error, int method) {
        // Mirrors the rollback for a non-200 status, so an unreachable page is retried rather than
        // skipped.
        if (pageIndex > 1) pageIndex--;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), DailyDetailsActivity.class)
                .putExtra("id", reportsInfoList.get(i).id)
                .putExtra("typeId", reportsInfoList.get(i).type);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Going back to page 1 makes onSuccess replace the list instead of adding to it.
        pageIndex = 1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before sending. A failed response decrements it again.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
    }
    /**
     * Shares the fragment's list by reference, which is why onSuccess only has to call
     * notifyDataSetChanged.
     */
    private class ReportListAdapter extends BaseAdapter {
        public ReportListAdapter(List<ReportsInfo> reportInfos){
            this.reportInfos = reportInfos;
        }
        private List<ReportsInfo> reportInfos;

        @Override
        public int getCount() {
            return reportInfos.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem gives null and getItemId gives 0. Row data is always fetched by index from
            // the list.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // On first inflation the child views are cached in a ViewHolder stored as the tag. A
            // recycled row reuses that holder.
            if(view == null){
                view = LayoutInflater.from(getContext()).inflate(R.layout.home_workplan_coordination_news_daily_item,null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.tv_nickName);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
                holder.tv_read_status = (TextView)  view.findViewById(R.id.tv_read_status);
                holder.iv_class= (ImageView) view.findViewById(R.id.iv_class);
                holder.tv_class= (TextView) view.findViewById(R.id.tv_class);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_todayComplete);
                holder.tv_viewCounts = (TextView) view.findViewById(R.id.tv_viewCounts);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            // Drafts (status 0) get a gray label. Other rows get a blue unread label when ifRead
            // is 0 and a gray read label otherwise. Text, color and background are all set in each
            // branch, so nothing carries over from a recycled row.
            if(reportInfos.get(i).status == 0){
                holder.tv_read_status.setText("草稿");
                holder.tv_read_status.setTextColor(holder.tv_read_status.getResources().getColor(R.color.wuse40));
                holder.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
            }else{
                if(reportInfos.get(i).ifRead==0){
                    holder.tv_read_status.setText("未读");
                    holder.tv_read_status.setTextColor(holder.tv_read_status.getResources().getColor(R.color.white));
                    holder.tv_read_status.setBackgroundResource(R.drawable.munifameblue);
                }else{
                    holder.tv_read_status.setText("已读");
                    holder.tv_read_status.setTextColor(holder.tv_read_status.getResources().getColor(R.color.wuse40));
                    holder.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
                }
            }

            // Falls back to the default portrait when the avatar cannot be shown. reportsInfoList
            // is the same list as reportInfos.
            ImagerLoaderUtil.getInstance(getContext()).displayMyImage(reportsInfoList.get(i).headUrl,holder.iv_head, R.drawable.userhead_portrait);
            holder.tv_class.setText(title);
            // The weekly icon and the "work completed this week" prefix are fixed here, while the
            // label beside them is taken from title.
            holder.iv_class.setImageBitmap(Utils.readBitMap(holder.iv_class.getContext(), R.mipmap.weekly));
            holder.tv_name.setText(reportInfos.get(i).userName);
            holder.tv_time.setText("发表于："+reportInfos.get(i).createTime);
            holder.tv_content.setText("本周完成工作："+reportInfos.get(i).completedWork);
            return view;
        }
        private class ViewHolder{
            TextView tv_name,tv_time,tv_read_status,tv_content,tv_viewCounts,tv_class;
            ImageView iv_head,iv_class;
        }
    }
}
