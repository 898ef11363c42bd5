/*
 * Displays a paged list of work reports requested from the calenderprogramme handler, with the
 * action name taken from the fragment's "class" argument. The list is monthly-styled: each row has
 * a month icon and a "completed this month" line. Daily lists request their first page in
 * onCreate, and other kinds request it from executeLoad. Every response goes through onSuccess or
 * onFailure. Those methods fill reportsInfoList, which the adapter shares, and keep pageIndex in
 * step with the pull-down and pull-up refreshes. A Bundle event with index 2 reloads page 1 with a
 * keyword appended to the monthly action.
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

public class MonthListFragment  extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener
{
    private ListViewScroll listView;
    private PullToRefreshScrollView mScrollView;
    private ReportListAdapter listAdapter;
    /**
     * The same list object is handed to ReportListAdapter. onSuccess clears or extends it and then
     * notifies the adapter, and onItemClick reads it by row position.
     */
    private List<ReportsInfo> reportsInfoList = new ArrayList<>();
    private RelativeLayout nocontent_img;
    private TextView nocontent_tx;
    private Button nocontent_btn;
    /**
     * Report-kind label set from the "class" argument. It feeds the empty-panel text, the extra
     * sent by onClick and each row's class label, and it stays null for any argument other than
     * the three listed.
     */
    private String title;
    /**
     * One-based number of the most recently requested page. Pull-down resets it to 1, pull-up
     * raises it before requesting, and a failed response lowers it again.
     */
    private int pageIndex = 1;
    private String TAG = "DailyListFragment";
    private String url;
    /**
     * Action name from the arguments, which onCreate joins to urlHead to form url. It is empty
     * until onCreate runs, and executeLoad tests for that.
     */
    private String getClass="";
    /**
     * Ends in "action=", so the action name is joined directly, giving for example urlHead +
     * "monthlylist".
     */
    private String urlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment needs arguments holding a "class" string. A missing bundle fails on
        // getString, and a missing key fails when the switch reads a null string.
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
        // This registration pairs with the unregister call in onDestroy. While registered, Bundle
        // events reach onEventMainThread.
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
        // The empty panel is sized to the full dynamic width and 58% of the dynamic height,
        // truncated to int. A height of 1920 gives 1113.
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()), (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);
        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The add button is hidden, so the empty panel shows only the message built from title.
        // For monthlylist that message reads "no work 月报 yet".
        nocontent_btn.setVisibility(View.GONE);
        nocontent_tx.setText("暂时没有工作" + title + "噢");
        url = urlHead + getClass;
        // Only the daily list requests at once. Other kinds rely on executeLoad, so a monthlylist
        // instance sends its first request from there.
        if(getClass.equals("dailylist")){
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
        }
        return v;
    }

    @Override
    public void onClick(View view) {
        // Opens the add-report screen and passes the title text, not the action name, as its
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
        // An empty getClass means onCreate has not run yet. The daily list is skipped because
        // onCreate already requested it. pageIndex is used as it stands, not reset.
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
            // Every registered receiver gets the same Bundle. This list acts only on index 2, and
            // the weekly list acts on 1, so a sender picks one list by index.
            if (index == 2) {
                pageIndex = 1;
                setLoadingDiaLog(true);
                // The keyword is joined unchanged after "monthlylist" for this request alone. The
                // url field is left as it was, so later pulls request the action without the
                // keyword.
                _Volley().volleyStringRequest_GET_PAGE(urlHead + "monthlylist" +  bundle.getString("keyword"), pageIndex, Config.pageSize, 357, this);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus no longer delivers events to this
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onSuccess(String result, int method) {
        Log.e(TAG, "onSuccess: " + result);
        setLoadingDiaLog(false);
        // Ends the pull animation whether or not the response turns out valid.
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any status other than 200 is treated as a failure, and the server's msg text is shown in
        // a dialog.
        if (jsonIsTrue.getIntValue("status") != 200) {
            // Reverses the increment from onPullUpToRefresh so the page is requested again next
            // time. For example, a failed page 3 leaves pageIndex at 2, and the next pull-up asks
            // for 3 again. Page 1 is never lowered.
            if (pageIndex > 1) pageIndex--;
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        } else {
            // A first-page response replaces the list, and any later page appends to it.
            if (pageIndex == 1) reportsInfoList.clear();
            JSONObject jsonObject = JSON.parseObject(result);
            // The rows live under data.rows. Their string form is parsed again into a JSONArray.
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
                // getIntValue turns a missing numeric field into 0, so a row without status counts
                // as a draft in getView.
                reportsInfo.type = report.getIntValue("type");
                reportsInfo.ifRead = report.getIntValue("ifRead");
                reportsInfo.readCount = report.getIntValue("readcount");
                reportsInfo.status = report.getIntValue("status");
                reportsInfo.completedWork = report.getString("completedWork");
                reportsInfoList.add(reportsInfo);
            }
            listAdapter.notifyDataSetChanged();
            // Visibility depends on the whole accumulated list, not this page alone. An empty
            // later page keeps earlier rows showing, while an empty first page shows the empty
            // panel.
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
        // Same rollback as a non-200 response, so a failed pull-up does not skip a page.
        if (pageIndex > 1) pageIndex--;
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes reportsInfoList directly, because the adapter's getItem and
        // getItemId are not used. The row's id and type go to the details screen as "id" and
        // "typeId".
        Intent intent = new Intent(getActivity(), DailyDetailsActivity.class)
                .putExtra("id", reportsInfoList.get(i).id)
                .putExtra("typeId", reportsInfoList.get(i).type);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to page 1 makes onSuccess clear the list rather than append to it.
        pageIndex = 1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the request is sent. onSuccess or onFailure lower it again if the request
        // fails.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 357, this);
    }
    /**
     * Holds a reference to the fragment's list, so the notifyDataSetChanged call in onSuccess is
     * enough to show new rows.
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
            // Returns null here and 0 below. Callers read row data by position from the list
            // instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row stores its child views in a ViewHolder kept as the row's tag. A recycled
            // row takes the holder back instead of looking the views up again.
            if(view == null){
                view = LayoutInflater.from(getContext()).inflate(R.layout.home_workplan_coordination_news_daily_item,null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.tv_nickName);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
                holder.tv_read_status = (TextView)  view.findViewById(R.id.tv_read_status);
                holder.tv_class= (TextView) view.findViewById(R.id.tv_class);
                holder.iv_class= (ImageView) view.findViewById(R.id.iv_class);
                holder.tv_content = (TextView) view.findViewById(R.id.tv_todayComplete);
                holder.tv_viewCounts = (TextView) view.findViewById(R.id.tv_viewCounts);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }
            // Status 0 shows a gray draft label. Any other status shows unread, white on blue,
            // when ifRead is 0, and read in gray otherwise. Every branch sets the text, color and
            // background, so a recycled row never keeps its previous label.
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

            // A row with no avatar URL gets the default portrait drawable. reportsInfoList and
            // reportInfos are the same list here.
            ImagerLoaderUtil.getInstance(getContext()).displayMyImage(reportsInfoList.get(i).headUrl,holder.iv_head, R.drawable.userhead_portrait);
            holder.tv_class.setText(title);
            // The month icon and the "work completed this month" prefix are fixed in this adapter
            // whatever the class argument is, while the label text comes from title.
            holder.iv_class.setImageBitmap(Utils.readBitMap(holder.iv_class.getContext(), R.mipmap.icon_workplan_month));
            holder.tv_name.setText(reportInfos.get(i).userName);
            holder.tv_time.setText("发表于："+reportInfos.get(i).createTime);
            holder.tv_content.setText("本月完成工作："+reportInfos.get(i).completedWork);
            return view;
        }
        private class ViewHolder{
            TextView tv_name,tv_time,tv_read_status,tv_content,tv_class,tv_viewCounts;
            ImageView iv_head,iv_class;
        }
    }
}
