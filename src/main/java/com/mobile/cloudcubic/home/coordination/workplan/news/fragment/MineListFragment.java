/*
 * Shows a paged, pull-to-refresh list of reports and tasks loaded from the server, with an empty
 * view when nothing comes back. The first load, both pull gestures and EventBus bundles all send
 * the same paged GET with request code 357. onSuccess turns the returned rows into ReportsInfo
 * objects in reportsInfoList, which the adapter reads by reference, so clearing or appending there
 * and then notifying is all a reload needs. Each row's edit button stores that row's id and title
 * in fields and opens showSelectDialog. Deleting sends request code 732, and its success triggers
 * a reload from page 1.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportDailyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportWeeklyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.EditDailyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.EditMissionActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.EditWeeklyActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.ReportsInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the listener for both pull directions, row taps and the empty-view button; network
 * responses come back through onSuccess and onFailure, told apart by the request code passed with
 * each call.
 */
public class MineListFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private ListViewScroll listView;
    private PullToRefreshScrollView mScrollView;
    private MineListAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so every change made here shows on screen
     * after notifyDataSetChanged, with no copying.
     */
    private List<ReportsInfo> reportsInfoList = new ArrayList<>();
    /**
     * Page numbers start at 1. A pull-up raises this before its request, and a failed list request
     * lowers it again, so it always points at the last page that actually loaded.
     */
    private int pageIndex = 1;
    private Button nocontent_btn;
    private RelativeLayout nocontent_img;
    private TextView nocontent_tx;
    /**
     * Kept as a string because it is only ever passed on as an Intent extra to the edit screens.
     */
    private String daily_id; // 点击编辑按钮的信息id
    /**
     * Holds the clicked row's title; the edit sheet switches on it to choose which edit screen to
     * open.
     */
    private String current_class;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Going back to page 1 makes onSuccess clear the list before it adds rows, so a pull-down
        // replaces the content instead of appending to it.
        pageIndex = 1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=mylist", pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request; if the request fails, onSuccess or onFailure steps it
        // back, so a failed move from page 2 to page 3 leaves it at 2.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=mylist", pageIndex, Config.pageSize, 357, this);
    }

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // Bundle events posted on the default bus.
        EventBus.getDefault().register(this);
        View v = inflater.inflate(R.layout.home_workplan_coordination_news_main, null);
        listView = v.findViewById(R.id.lv_report);
        mScrollView = v.findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull directions, which call onPullDownToRefresh and
        // onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        // The adapter gets the fragment's own list instance, not a copy, which is what lets later
        // clear and add calls reach the ListView.
        mAdapter = new MineListAdapter(reportsInfoList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        nocontent_tx = v.findViewById(R.id.nocontent_tx);
        nocontent_btn = v.findViewById(R.id.nocontent_btn);
        nocontent_btn.setOnClickListener(this);
        nocontent_img = v.findViewById(R.id.nocontent_linear);
        // The empty view takes the full screen width and 58% of the screen height, truncated to an
        // int; a 1920 px tall screen gives 1113 px (1113.6 cut down).
        DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()), (int) (DynamicView.dynamicHeight(getActivity()) * 0.58), nocontent_img);

        nocontent_tx.setTextSize(14);
        nocontent_tx.setMinLines(6);
        // The empty view's button and text are set here in code; its button opens the same create
        // sheet as onClick.
        nocontent_btn.setText("创建汇报");
        nocontent_tx.setText("暂时没有工作汇报噢");
        return v;
    }

    @Override
    public void onClick(View v) { // 列表为空时的创建按钮
        // Only the empty view's create button is wired to this listener, so this is the only case.
        switch (v.getId()) {
            case R.id.nocontent_btn:
                // Opens a sheet with four entries, daily, weekly, monthly and task, and each one
                // starts the matching create screen.
                ActionSheetDialog action = new ActionSheetDialog(getActivity());
                action.builder();
                action.setTitle("请选择信息发布的分类");
                action.setCancelable(true);
                action.setCanceledOnTouchOutside(true);
                action.addSheetItem("日报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(getActivity(), AddReportDailyActivity.class);
                        // The "class" extra tells the create screen which kind of report it is
                        // making.
                        intent.putExtra("class", "日报");
                        startActivity(intent);
                    }
                });
                action.addSheetItem("周报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(getActivity(), AddReportWeeklyActivity.class);
                        intent.putExtra("class", "周报");
                        startActivity(intent);
                    }
                });
                action.addSheetItem("月报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Monthly reports use the same create screen as weekly ones; only the
                        // "class" extra tells the two apart.
                        Intent intent = new Intent(getActivity(), AddReportWeeklyActivity.class);
                        intent.putExtra("class", "月报");
                        startActivity(intent);
                    }
                });
                action.addSheetItem("任务", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The task screen gets no "class" extra, since only one kind of task is
                        // created there.
                        Intent intent = new Intent(getActivity(), AddMissionActivity.class);
                        startActivity(intent);
                    }
                });
                action.show();
                break;
        }
    }

    @Override
    protected void executeLoad() {
        // Unlike the pull handlers, this keeps the current pageIndex, which starts at 1, so the
        // first load fetches page 1.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=mylist", pageIndex, Config.pageSize, 357, this);
    }

    public void onEventMainThread(Bundle data) { // 消息通知
        // Only bundles whose "index" is 4 trigger a reload; all others, and a null bundle, are
        // ignored.
        if (data != null && data.getInt("index") == 4) {
            pageIndex = 1;
            setLoadingDiaLog(true);
            // The keyword is appended raw to the query string after action=mylist, so it has to
            // carry its own parameter separators; pageIndex is reset first so the filtered result
            // replaces the list.
            _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=mylist" + data.getString("keyword"),
                    pageIndex, Config.pageSize, 357, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog and refresh animation are closed before any branching, so they end
        // for every response, including error statuses.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any non-200 status shows the server message and leaves the list as it was; a failed
        // later page steps the page index back so that page is requested again.
        if (jsonIsTrue.getIntValue("status") != 200) {
            if (code == 357 && pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
            return;
        } else {
            // After a delete succeeds, the server message is shown and the list reloads from page
            // 1, so the removed row disappears and paging starts over.
            if (code == 732) {// 单项删除信息
                ToastUtils.showShortCenterToast(getActivity(), jsonIsTrue.getString("msg"));
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/myproject/calenderprogramme.ashx?action=mylist", pageIndex, Config.pageSize, 357, this);
            } else if (code == 357) {
                // Only the first page replaces the content; each later page is appended after the
                // rows already loaded.
                if (pageIndex == 1) {
                    reportsInfoList.clear();
                }
                // The rows come from data.rows of the raw response text, parsed a second time, and
                // not from the object Utils.jsonIsTrue returned.
                JSONArray jsonArray = JSON.parseArray(JSON.parseObject(result).getJSONObject("data").getString("rows"));
                JSONObject j2;
                for (int i = 0; i < jsonArray.size(); i++) {
                    j2 = (JSONObject) jsonArray.get(i);
                    ReportsInfo m = new ReportsInfo();
                    // fastjson's getIntValue gives 0 for a missing field, while getString gives
                    // null, so missing text fields end up as null in ReportsInfo.
                    m.id = j2.getIntValue("id");
                    m.userName = j2.getString("username");
                    m.headUrl = j2.getString("avatars");
                    m.createTime = j2.getString("createTime");

                    m.title = j2.getString("title");
                    m.content = j2.getString("content");
                    m.beginTime = j2.getString("beginTime");
                    m.endTime = j2.getString("endTime");
                    m.beginDate = j2.getString("beginDate");

                    // type and status drive display: type picks the daily, weekly or monthly
                    // heading and icon, and status 1 marks a published item, any other value a
                    // draft.
                    m.type = j2.getIntValue("type");
                    m.status = j2.getIntValue("status");
                    m.completedWork = j2.getString("completedWork");
                    m.readCount = j2.getIntValue("readcount");
                    reportsInfoList.add(m);
                }
                // Notified once after every row is added, so the ListView redraws once per page.
                mAdapter.notifyDataSetChanged();
                if (reportsInfoList.size() == 0) { // 列表为空 显示空视图
                    nocontent_img.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    nocontent_img.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357 && pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Binds ReportsInfo rows to one of two row layouts, chosen by the item's title.
     */
    private class MineListAdapter extends BaseAdapter {

        private List<ReportsInfo> reportsInfoList;

        public MineListAdapter(List<ReportsInfo> reportsInfoList) {
            // Keeps a reference to the fragment's list, so its size and contents always match what
            // onSuccess last wrote.
            this.reportsInfoList = reportsInfoList;
        }

        @Override
        public int getCount() {
            return reportsInfoList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Must stay equal to the number of distinct values getItemViewType returns (0 and 1),
            // or ListView could hand getView a recycled row of the wrong layout.
            return 2; // type数目
        }

        @Override
        public int getItemViewType(int position) {
            // Maps the title to a layout: daily, weekly and monthly titles give 1 (report layout),
            // while a task title or any other title gives 0 (task layout); a "周报" title, for
            // example, yields 1.
            int i;
            // Guards the get(position) lookup when the list is empty.
            if (reportsInfoList.size() > 0) {
                switch (reportsInfoList.get(position).title) {
                    case "任务":
                        i = 0;
                        break;
                    case "日报":
                        i = 1;
                        break;
                    case "周报":
                        i = 1;
                        break;
                    case "月报":
                        i = 1;
                        break;
                    default:
                        i = 0;
                        break;
                }
            } else {
                i = 0;
            }
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolderMission viewHolderMission;
            ViewHolderDaily viewHolderDaily;
            // ListView only recycles views of the same type, so the holder pulled from
            // convertView's tag always matches the cast in the chosen case.
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_workplan_coordination_news_mission_item, null);
                        viewHolderMission = new ViewHolderMission();
                        viewHolderMission.tv_click = convertView.findViewById(R.id.tv_click);
                        viewHolderMission.tv_read_status = convertView.findViewById(R.id.tv_read_status);
                        viewHolderMission.tv_name = convertView.findViewById(R.id.tv_nickName);
                        viewHolderMission.tv_time = convertView.findViewById(R.id.tv_time);
                        viewHolderMission.iv_head = convertView.findViewById(R.id.iv_head);
                        viewHolderMission.tv_class = convertView.findViewById(R.id.tv_class);
                        viewHolderMission.tv_content = convertView.findViewById(R.id.tv_content);
                        viewHolderMission.tv_mission_title = convertView.findViewById(R.id.tv_mission_title);
                        viewHolderMission.tv_mission_start_time = convertView.findViewById(R.id.tv_mission_start_time);
                        viewHolderMission.tv_readCount = convertView.findViewById(R.id.tv_viewCounts);
                        // The holder goes into the view's tag so recycled rows can skip the
                        // findViewById lookups.
                        convertView.setTag(viewHolderMission);
                    } else {
                        viewHolderMission = (ViewHolderMission) convertView.getTag();
                    }
                    // "编辑"按钮点击事件
                    viewHolderMission.tv_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is set again on every bind, so a recycled row captures
                            // its current position, not the one it was first created for.
                            daily_id = reportsInfoList.get(position).id + "";
                            current_class = reportsInfoList.get(position).title;
                            try {
                                showSelectDialog(position);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The avatar URL is loaded into the head image, with the default portrait
                    // drawable used as the placeholder.
                    ImagerLoaderUtil.getInstance(getContext()).displayMyImage(reportsInfoList.get(position).headUrl, viewHolderMission.iv_head, R.drawable.userhead_portrait);
                    viewHolderMission.tv_readCount.setText(reportsInfoList.get(position).readCount + "");
                    viewHolderMission.tv_name.setText(reportsInfoList.get(position).userName);
                    viewHolderMission.tv_time.setText("发表于：" + reportsInfoList.get(position).createTime);
                    viewHolderMission.tv_mission_title.setText("任务标题：" + reportsInfoList.get(position).title);
                    viewHolderMission.tv_content.setText("任务内容：" + reportsInfoList.get(position).content);
                    // Shows the start and end times joined with " - ", taken as the server sent
                    // them.
                    viewHolderMission.tv_mission_start_time.setText("起止时间：" + reportsInfoList.get(position).beginTime + " - " +
                            reportsInfoList.get(position).endTime);

                    // Status 1 hides the badge; any other status shows a gray "草稿" (draft) badge,
                    // and it must be set on both branches because recycled rows keep the earlier
                    // state.
                    if (reportsInfoList.get(position).status == 1) {
                        viewHolderMission.tv_read_status.setVisibility(View.GONE);
                    } else {
                        viewHolderMission.tv_read_status.setVisibility(View.VISIBLE);
                        viewHolderMission.tv_read_status.setText("草稿");
                        viewHolderMission.tv_read_status.setTextColor(viewHolderMission.tv_read_status.getResources().getColor(R.color.wuse40));
                        viewHolderMission.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
                    }
                    break;
                case 1:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_workplan_coordination_news_dailymine_item, null);
                        viewHolderDaily = new ViewHolderDaily();

                        viewHolderDaily.tv_click = convertView.findViewById(R.id.tv_click);
                        viewHolderDaily.tv_read_status = convertView.findViewById(R.id.tv_read_status);
                        viewHolderDaily.tv_name = convertView.findViewById(R.id.tv_nickName);
                        viewHolderDaily.tv_time = convertView.findViewById(R.id.tv_time);
                        viewHolderDaily.iv_head = convertView.findViewById(R.id.iv_head);
                        viewHolderDaily.iv_class = convertView.findViewById(R.id.iv_class);
                        viewHolderDaily.tv_class = convertView.findViewById(R.id.tv_class);
                        viewHolderDaily.tv_content = convertView.findViewById(R.id.tv_content);
                        viewHolderDaily.tv_click = convertView.findViewById(R.id.tv_click);
                        viewHolderDaily.tv_readCount = convertView.findViewById(R.id.tv_viewCounts);
                        convertView.setTag(viewHolderDaily);
                    } else {
                        // Reuses the report holder stored on a recycled row of the same type.
                        viewHolderDaily = (ViewHolderDaily) convertView.getTag();
                    }
                    // "编辑"按钮点击事件
                    viewHolderDaily.tv_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the row's id and title before the dialog opens; the edit
                            // entries read these fields instead of the row directly.
                            daily_id = reportsInfoList.get(position).id + "";
                            current_class = reportsInfoList.get(position).title;
                            try {
                                showSelectDialog(position);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The title text is the report kind itself, which is also what getItemViewType
                    // used to pick this layout.
                    viewHolderDaily.tv_class.setText(reportsInfoList.get(position).title);
                    ImagerLoaderUtil.getInstance(getContext()).displayMyImage(reportsInfoList.get(position).headUrl, viewHolderDaily.iv_head, R.drawable.userhead_portrait);
                    viewHolderDaily.tv_name.setText(reportsInfoList.get(position).userName);
                    viewHolderDaily.tv_time.setText("发表于：" + reportsInfoList.get(position).createTime);
                    viewHolderDaily.tv_readCount.setText(reportsInfoList.get(position).readCount + "");
                    // Stays empty for any type other than 1, 2 or 3, so the content then shows
                    // only completedWork with no heading.
                    String head = "";
                    // Type 1 is daily, 2 weekly and 3 monthly; each sets the matching "completed
                    // work" heading and class icon.
                    switch (reportsInfoList.get(position).type) {
                        case 1:
                            head = "今日完成工作：";
                            viewHolderDaily.iv_class.setImageBitmap(Utils.readBitMap(viewHolderDaily.iv_class.getContext(), R.mipmap.daily));
                            break;
                        case 2:
                            head = "本周完成工作：";
                            viewHolderDaily.iv_class.setImageBitmap(Utils.readBitMap(viewHolderDaily.iv_class.getContext(), R.mipmap.weekly));
                            break;
                        case 3:
                            head = "本月完成工作：";
                            viewHolderDaily.iv_class.setImageBitmap(Utils.readBitMap(viewHolderDaily.iv_class.getContext(), R.mipmap.icon_workplan_month));
                            break;
                    }
                    viewHolderDaily.tv_content.setText(head + reportsInfoList.get(position).completedWork);
                    // The same status rule as the task layout: status 1 hides the badge, anything
                    // else marks the row as a draft.
                    if (reportsInfoList.get(position).status == 1) {
                        viewHolderDaily.tv_read_status.setVisibility(View.GONE);
                    } else {
                        viewHolderDaily.tv_read_status.setVisibility(View.VISIBLE);
                        viewHolderDaily.tv_read_status.setText("草稿");
                        viewHolderDaily.tv_read_status.setTextColor(viewHolderDaily.tv_read_status.getResources().getColor(R.color.wuse40));
                        viewHolderDaily.tv_read_status.setBackgroundResource(R.drawable.munifamegray_linght);
                    }
                    break;
            }
            return convertView;
        }

        private class ViewHolderMission {
            private ImageView iv_head;
            private TextView tv_name;
            private TextView tv_read_status;
            private TextView tv_time;
            private TextView tv_class;
            private TextView tv_content;
            private TextView tv_click;
            private TextView tv_mission_title;
            private TextView tv_mission_start_time;
            private TextView tv_readCount;
        }

        private class ViewHolderDaily {
            private ImageView iv_head;
            private ImageView iv_class;
            private TextView tv_name;
            private TextView tv_read_status;
            private TextView tv_time;
            private TextView tv_class;
            private TextView tv_content;
            private TextView tv_click;
            private TextView tv_readCount;
        }
    }

    /**
     * Tapping a row opens the detail screen with the row's numeric id and type; the edit and
     * delete actions come from the row's own button.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // 跳转到汇报详情页
        startActivity(new Intent(getActivity(), DailyDetailsActivity.class)
                .putExtra("id", reportsInfoList.get(position).id)
                .putExtra("typeId", reportsInfoList.get(position).type));

    }

    // 编辑/删除信息
    private void showSelectDialog(final int position) throws ParseException {
        // Builds the edit/delete sheet for the row at position; the delete entry is always added,
        // the edit entry only under the rules below.
        ActionSheetDialog action = new ActionSheetDialog(getContext());
        action.builder();
        action.setCancelable(true);
        action.setCanceledOnTouchOutside(true);
        if (reportsInfoList.get(position).status == 1) { // 如果为已发布信息
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // createTime is normalized to match the format: slashes become dashes, full-width
            // colons become ASCII colons, and ":00" is added for seconds, so "yyyy/MM/dd HH：mm"
            // becomes "yyyy-MM-dd HH:mm:00"; a parse failure throws ParseException, which the
            // row's click handler catches, and then no dialog is shown.
            Date date = sdf.parse(reportsInfoList.get(position).createTime.replace("/", "-").replace("：", ":") + ":00");
            long createdTime = date.getTime(); // 信息创建的时间戳
            long currentTime = System.currentTimeMillis(); // 当前的时间戳
            // Elapsed whole minutes, truncated: 359 seconds gives 5 and the edit entry is offered,
            // while 360 seconds gives 6 and it is left out.
            long difference = (currentTime - createdTime) / (60 * 1000);
            if (difference < 6) { // 发布后不满6分钟可编辑
                // 编辑信息
                action.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // current_class was set from the clicked row's title; weekly and monthly
                        // share one edit screen told apart by the "class" extra, and any title not
                        // matched here goes to the task editor.
                        switch (current_class) {
                            case "周报": // 编辑周报
                                Intent intent2 = new Intent(getContext(), EditWeeklyActivity.class);
                                intent2.putExtra("id", daily_id);
                                intent2.putExtra("status", reportsInfoList.get(position).status);
                                intent2.putExtra("class", "editweekly");
                                startActivity(intent2);
                                break;
                            case "月报": // 编辑月报
                                Intent intent3 = new Intent(getContext(), EditWeeklyActivity.class);
                                intent3.putExtra("id", daily_id);
                                intent3.putExtra("status", reportsInfoList.get(position).status);
                                intent3.putExtra("class", "editmonthly");
                                startActivity(intent3);
                                break;
                            case "日报": // 编辑日报
                                Intent intent1 = new Intent(getContext(), EditDailyActivity.class);
                                intent1.putExtra("id", daily_id);
                                intent1.putExtra("status", reportsInfoList.get(position).status);
                                intent1.putExtra("class", "editdaily");
                                startActivity(intent1);
                                break;
                            default: // 编辑任务
                                Intent intent = new Intent(getContext(), EditMissionActivity.class);
                                intent.putExtra("id", daily_id);
                                intent.putExtra("status", reportsInfoList.get(position).status);
                                startActivity(intent);
                                break;
                        }
                    }
                });
            }
        } else {
            // 编辑信息
            action.addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // Drafts can always be edited; this switch routes exactly like the published
                    // branch, using the same title-to-screen mapping and extras.
                    switch (current_class) {
                        case "周报": // 编辑周报
                            Intent intent2 = new Intent(getContext(), EditWeeklyActivity.class);
                            intent2.putExtra("id", daily_id);
                            intent2.putExtra("status", reportsInfoList.get(position).status);
                            intent2.putExtra("class", "editweekly");
                            startActivity(intent2);
                            break;
                        case "月报": // 编辑月报
                            Intent intent3 = new Intent(getContext(), EditWeeklyActivity.class);
                            intent3.putExtra("id", daily_id);
                            intent3.putExtra("status", reportsInfoList.get(position).status);
                            intent3.putExtra("class", "editmonthly");
                            startActivity(intent3);
                            break;
                        case "日报": // 编辑日报
                            Intent intent1 = new Intent(getContext(), EditDailyActivity.class);
                            intent1.putExtra("id", daily_id);
                            intent1.putExtra("status", reportsInfoList.get(position).status);
                            intent1.putExtra("class", "editdaily");
                            startActivity(intent1);
                            break;
                        default: // 编辑任务
                            Intent intent = new Intent(getContext(), EditMissionActivity.class);
                            intent.putExtra("id", daily_id);
                            intent.putExtra("status", reportsInfoList.get(position).status);
                            startActivity(intent);
                            break;
                    }
                }
            });
        }
        // 删除信息
        action.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Request code 732 sends the response to the delete branch of onSuccess, which
                // reloads from page 1 when it succeeds; a failure status is shown as an alert and
                // the list is left as it was.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=delete&id=" + reportsInfoList.get(position).id, 732, MineListFragment.this);
            }
        });
        action.show();
    }

    /**
     * 计算传入时间加上指定分钟数后的时间，解析失败时返回空字符串
     *
     * @param sj1 时间
     * @param fj  分钟数
     * @return 计算后的时间
     */
    public static String getPreTime(String sj1, String fj) {
        // Parses the time, converts it to whole seconds, adds fj minutes as fj*60 seconds and
        // formats it back; "… 10:00:00" with "30" gives "… 10:30:00". A non-numeric fj makes
        // Integer.parseInt throw, and the catch returns the empty string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String mydate1 = "";
        try {
            Date date1 = format.parse(sj1);
            long Time = (date1.getTime() / 1000) + Integer.parseInt(fj) * 60;
            date1.setTime(Time * 1000);
            mydate1 = format.format(date1);
        } catch (Exception e) {
        }
        return mydate1;
    }

}
