/*
 * Shows a paged list of work reports, or of people who have not submitted one when the "class"
 * argument is "notsubmitdata", and lets the user filter by week, by organization unit and by read
 * state. onCreate reads the arguments that pick the endpoint suffix, report type and module type;
 * initViews builds the adapter and tabs and then calls toChageData. toChageData posts the shared
 * filter map and pageIndex to headUrl plus the class value with request code 732, and the results
 * come back to this fragment's onSuccess and onFailure. The dialogs, tab clicks and pull gestures
 * change the map, readType or pageIndex before reloading. An AllChange event whose className is
 * the class value followed by "732" marks the report opened last as read in the local list.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.TabInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.TabInfo;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.NotReoprtAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReoprtAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.BottomWheelDialog;
import com.mobile.cloudcubic.home.coordination.workreport.bean.NotReport;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.TimeBean;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SubmitFragment extends SingleBaseFragment implements TabInfoAdapter.ITabClickListener, View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Value of the "class" argument that switches the fragment into not-submitted mode; initViews,
     * onSuccess and toChageData each branch on it.
     */
    private static final String NOTSUBMIT = "notsubmitdata";
    /**
     * Backing list of ReoprtAdapter; only filled in report mode, so in not-submitted mode it stays
     * empty and the empty-state check in onSuccess depends on notList alone.
     */
    private List<ReportInfo> infoList = new ArrayList<>();
    /**
     * Backing list of NotReoprtAdapter, filled only in not-submitted mode; the adapter holds this
     * same list, so clearing or adding to it followed by notifyDataSetChanged refreshes the rows.
     */
    private List<NotReport> notList = new ArrayList<>();
    private BaseAdapter adapter;
    private PullToRefreshScrollView pullScrollview;
    private ListViewScroll reportInfoLv;
    private RecyclerView tabRecyv;
    private LinearLayout dateSelectLy;
    private LinearLayout companyClassifyLy;
    private TextView currentTimeTv;
    private TextView currentCompanyTv;

    private TabInfoAdapter tabInfoAdapter;
    private List<TabInfo> tabinfoList;
    /**
     * Both the action name appended to headUrl for list requests and the mode selector compared
     * against NOTSUBMIT.
     */
    private String getClass;
    private String TAG = "SubmitFragment";
    private LinearLayout contentLine, noConetntLine;
    private String headUrl = "/newmobilehandle/newcalenderprogramme.ashx?action=";
    /**
     * One-based page number; page 1 makes onSuccess replace the lists, higher pages append.
     */
    private int pageIndex = 1;
    private int type;//统计类型 1=日报,2=周报,3=月报
    private int classType = 1;
    private int moduletype;
    /**
     * Sent as "readtype": 0 for all tabs, 2 for the read tab and 1 for the unread tab, as set in
     * tabClick.
     */
    private int readType;
    private String statistName;
    /**
     * Request parameters kept across calls: a chosen organization id or week range stays in the
     * map and applies to every later reload, including tab switches and pulls.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Row index of the report opened last, used by onEventMainThread to update that row after the
     * detail screen reports a change.
     */
    private int currentClickPosition;
    private int readCount;

    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If reading the arguments throws, null is returned without inflating the layout or
        // registering with EventBus.
        View view = null;
        try {
            getClass = getArguments().getString("class");
            statistName = getArguments().getString("statistName");
            moduletype = getArguments().getInt("moduletype");
        } catch (Exception e) {
            return view;
        }
        view = inflater.inflate(R.layout.home_workreport_home_submit, null);
        initViews(view);
        // Registration lets onEventMainThread receive AllChange events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void executeLoad() {

    }

    /**
     * companyList and stringList are parallel: the wheel index picked in the organization dialog
     * selects the same index in companyList to get the id.
     */
    ArrayList<ReportInfo> companyList = new ArrayList<>();
    ArrayList<String> stringList = new ArrayList<>();

    private void initViews(View view) {
        pullScrollview = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // BOTH mode enables pull-down (reload page 1) and pull-up (load next page).
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        reportInfoLv = (ListViewScroll) view.findViewById(R.id.lv_report_info);
        tabRecyv = (RecyclerView) view.findViewById(R.id.recyv_tab);
        dateSelectLy = (LinearLayout) view.findViewById(R.id.line_date_select);
        companyClassifyLy = (LinearLayout) view.findViewById(R.id.line_company_classify);
        contentLine = (LinearLayout) view.findViewById(R.id.line_content);
        noConetntLine = (LinearLayout) view.findViewById(R.id.line_nocontent);
        currentTimeTv = (TextView) view.findViewById(R.id.tv_clock_in_date);
        currentCompanyTv = (TextView) view.findViewById(R.id.tv_clock_in_classify);
        currentCompanyTv.setText("全公司");

        // Only the label shows today's date; no begintime or endtime goes into the map until a
        // week is picked, so the first request carries no date filter.
        Date dt=new Date();
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
        currentTimeTv.setText(sdf.format(dt));
        dateSelectLy.setOnClickListener(this);
        companyClassifyLy.setOnClickListener(this);
        switch (getClass) {
            // Not-submitted mode has no read-state tabs, so the tab strip is hidden.
            case NOTSUBMIT:
                adapter = new NotReoprtAdapter(getContext(), notList);
                reportInfoLv.setDividerHeight(1);
                tabRecyv.setVisibility(View.GONE);
                break;
            default:
                adapter = new ReoprtAdapter(getContext(), infoList);
                break;
        }
        reportInfoLv.setAdapter(adapter);
        // Initial tab labels; onSuccess replaces them with labels carrying read and unread counts
        // in report mode.
        tabinfoList = new ArrayList<>();
        TabInfo tabInfo = new TabInfo();
        tabInfo.tabString = "全部";
        TabInfo tabInfo1 = new TabInfo();
        tabInfo1.tabString = "已读";
        TabInfo tabInfo2 = new TabInfo();
        tabInfo2.tabString = "未读";
        tabinfoList.add(tabInfo);
        tabinfoList.add(tabInfo1);
        tabinfoList.add(tabInfo2);

        tabInfoAdapter = new TabInfoAdapter(getContext(), tabinfoList);
        LinearLayoutManager lineLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tabRecyv.setLayoutManager(lineLayoutManager);
        tabRecyv.setAdapter(tabInfoAdapter);
        tabInfoAdapter.addITabClick(this);
        reportInfoLv.setOnItemClickListener(this);

        setLoadingDiaLog(true);
        // Maps statistName to the numeric type sent with every request, e.g. "weeklylist" gives 2;
        // any other name leaves type at 0.
        switch (statistName) {
            case "dailylist":
                type = 1;
                break;
            case "weeklylist":
                type = 2;
                break;
            case "monthlylist":
                type = 3;
                break;
        }
        toChageData();
    }

    @Override
    public void tabClick(int position) {
        // Tab positions map to readType inversely for the last two: tapping the read tab (position
        // 1) sends readtype=2, the unread tab (position 2) sends readtype=1.
        switch (position) {
            case 0:
                readType = 0;
                break;
            case 1:
                setLoadingDiaLog(true);
                readType = 2;
                break;
            case 2:
                setLoadingDiaLog(true);
                readType = 1;
                break;
        }
        setLoadingDiaLog(true);
        // Resetting to page 1 makes onSuccess clear the old rows instead of appending.
        pageIndex = 1;
        toChageData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_date_select:
                showSelectHourDialog();
                break;
            case R.id.line_company_classify:
                showSelectCompanyDialog();
                break;
        }
    }

    private void showSelectCompanyDialog() {
        // Uses its own callback and request code 357, so organization results never reach the
        // fragment's onSuccess.
        _Volley().volleyRequest_GET(headUrl + "myorganizeStructurelist", 357, new HttpManagerIn() {
            @Override
            public void onSuccess(String result, int code) {
                setLoadingDiaLog(false);
                JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
                if (jsonIsTrue.getIntValue("status") != 200) {
                    DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
                } else {
                    // Both lists are cleared together to keep their indexes aligned with the new
                    // rows.
                    companyList.clear();
                    stringList.clear();
                    JSONObject object = jsonIsTrue.getJSONObject("data");
                    JSONArray jsonArray = object.getJSONArray("rows");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ReportInfo reportInfo = new ReportInfo();
                        reportInfo.id = jsonObject.getIntValue("id");
                        reportInfo.userName = jsonObject.getString("name");
                        stringList.add(reportInfo.userName);
                        // The unit's personCount is kept in the readCount field of ReportInfo.
                        reportInfo.readCount = jsonObject.getIntValue("personCount");
                        companyList.add(reportInfo);
                    }
                    BottomWheelDialog dialog = new BottomWheelDialog(getContext(), stringList);
                    dialog.show(new BottomWheelDialog.SelectChangeListener() {
                        @Override
                        public void select(int position, String text) {
                            currentCompanyTv.setText(stringList.get(position));
                            // Only the unit id is stored; it stays in the map for all later list
                            // requests.
                            map.put("id", "" + companyList.get(position).id);
                            pageIndex = 1;
                            toChageData();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Object obj, int code) {
                setLoadingDiaLog(false);
                ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
            }
        });
    }

    /**
     * Parallel to the label list built in showSelectHourDialog: wheel position i selects timeList
     * entry i.
     */
    private ArrayList<TimeBean> timeList = new ArrayList<>();

    // 弹出底部日期选择框
    private void showSelectHourDialog() {
        ArrayList<String> list = new ArrayList<>();
        timeList.clear();
        // Starts at this week's Monday and walks back one week per iteration, producing 24
        // Monday-to-Sunday ranges, newest first; the first two labels get "this week" and "last
        // week" prefixes.
        Date date = getThisWeekMonday(new Date());
        Calendar curr=Calendar.getInstance();
        curr.setTime(date);
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy.MM.dd");
        for (int i = 0; i <24; i++) {
            String head = "";
            switch (i){
                case 0:
                    head = "本周  ";
                    break;
                case 1:
                    head = "上周 ";
                    break;
            }
            Calendar currIn=Calendar.getInstance();
            currIn.setTime(date);
            // Calendar is lenient by default, so day-of-month plus 6 past the month's end rolls
            // into the next month, e.g. a Monday on day 28 of a 30-day month gives an end on day 4
            // of the following month.
            currIn.set(Calendar.DAY_OF_MONTH,currIn.get(Calendar.DAY_OF_MONTH)+6);
            list.add(head + sdf.format(date) + "-" + sdf.format(currIn.getTime()));
            TimeBean timeBean = new TimeBean();
            timeBean.startTime = sdf.format(date);
            timeBean.endTime = sdf.format(currIn.getTime());
            timeList.add(timeBean);
            // Subtracting 7 likewise rolls back into the previous month when the day falls below
            // 1.
            curr.set(Calendar.DAY_OF_MONTH,curr.get(Calendar.DAY_OF_MONTH)-7);
            date = curr.getTime();
        }

        BottomWheelDialog dialog = new BottomWheelDialog(getContext(), list);
        dialog.show(new BottomWheelDialog.SelectChangeListener() {
            @Override
            public void select(int position, String text) {
                TimeBean timeBean = timeList.get(position);
                // Converts the dotted display form into the dashed yyyy-MM-dd form also used for
                // the initial date label.
                String startTime = timeBean.startTime.replace(".", "-");
                String endTime = timeBean.endTime.replace(".", "-");
                // Only the week's start date is shown in the label, though both bounds go into the
                // map.
                currentTimeTv.setText(startTime);
                map.put("begintime", startTime);
                map.put("endtime", endTime);
                setLoadingDiaLog(true);
                pageIndex = 1;
                toChageData();
            }
        });
    }

    /*
        * 获得当前周- 周一的日期
        * */
    public Date getThisWeekMonday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (1 == dayWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
        return cal.getTime();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Not-submitted rows have no detail screen.
        if (adapter instanceof NotReoprtAdapter) {
            return;
        }
        // Remembers the row so a later AllChange event can update its read state.
        currentClickPosition = position;
        readCount = infoList.get(position).readCount;
        Intent intent = new Intent(getActivity(), ReportDeailActivity.class);
        intent.putExtra("className", statistName);
        intent.putExtra("id", infoList.get(position).id);
        startActivity(intent);
    }

    public void onEventMainThread(AllChange allChange) {
        // Matches events whose className is the class value with "732" appended.
        if (allChange.className.equals(getClass + 732)) {
            if (adapter instanceof ReoprtAdapter) {
                ReportInfo reportInfo = infoList.get(currentClickPosition);
                // The read count rises only on the first read, e.g. ifRead 0 with readCount 3
                // becomes ifRead 1 with readCount 4; a second open changes nothing.
                if (reportInfo.ifRead != 1) {
                    reportInfo.readCount = reportInfo.readCount + 1;
                    reportInfo.ifRead = 1;
                }
                infoList.set(currentClickPosition, reportInfo);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives the responses of list requests sent by toChageData with code 732.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            pullScrollview.onRefreshComplete();
            // Undoes the increment made by a pull-up so the next pull-up asks for the same page
            // again, e.g. a failed page 3 leaves pageIndex at 2.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        } else {
            pullScrollview.onRefreshComplete();
            // Page 1 replaces both lists; later pages append to the list for the current mode.
            if (pageIndex == 1) {
                notList.clear();
                infoList.clear();
            }
            JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            switch (getClass) {
                case NOTSUBMIT:
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        NotReport report = new NotReport();
                        report.name = j.getString("username");
                        report.userhead = j.getString("avatars");
                        report.id = j.getIntValue("id");
                        notList.add(report);
                    }
                    break;
                default:
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        ReportInfo info = new ReportInfo();
                        info.id = j.getIntValue("id");
                        info.ifRead = j.getIntValue("ifRead");
                        info.type = j.getIntValue("readType");
                        info.readCount = j.getIntValue("readCount");
                        info.status = j.getIntValue("status");
                        info.userHead = j.getString("headUrl");
                        info.userName = j.getString("username");
                        info.time = j.getString("createTime");
                        info.content = j.getString("content");
                        info.missionTitle = j.getString("title");
                        infoList.add(info);
                    }
                    // Tab labels are rebuilt on every successful report page using the readCount
                    // and notReadCount totals from the data object.
                    tabinfoList.clear();
                    TabInfo tabInfo = new TabInfo();
                    tabInfo.tabString = "全部";
                    tabinfoList.add(tabInfo);
                    TabInfo tab1 = new TabInfo();
                    tab1.tabString = "已读(" + jsonObject.getString("readCount") + ")";
                    tabinfoList.add(tab1);
                    TabInfo tab2 = new TabInfo();
                    tab2.tabString = "未读(" + jsonObject.getString("notReadCount") + ")";
                    tabinfoList.add(tab2);
                    tabInfoAdapter.notifyDataSetChanged();
                    break;
            }
            // Both lists are checked because only one of them is filled in each mode.
            if (infoList.size() == 0 && notList.size() == 0) {
                noConetntLine.setVisibility(View.VISIBLE);
                contentLine.setVisibility(View.GONE);
            } else {
                noConetntLine.setVisibility(View.GONE);
                contentLine.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        pullScrollview.onRefreshComplete();
        // Same rollback as the error branch of onSuccess, so a failed pull-up does not skip a
        // page.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is closed at once and the loading dialog shows progress instead.
        pullScrollview.onRefreshComplete();
        setLoadingDiaLog(true);
        pageIndex = 1;
        toChageData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Incremented before the request; a failed request rolls it back in onSuccess or
        // onFailure.
        pageIndex++;
        setLoadingDiaLog(true);
        toChageData();
    }

    private void toChageData() {
        // type is refreshed on every call; each mode adds only its own key, so in a given mode the
        // map never carries the other mode's key.
        map.put("type", "" + type);
        switch (getClass) {
            case NOTSUBMIT: {
                map.put("moduletype", "" + moduletype);
                // Posts the map with the current pageIndex and Config.pageSize under request code
                // 732, routing the reply to this fragment's onSuccess or onFailure.
                _Volley().volleyStringRequest_POST_PAGE(headUrl + getClass, pageIndex, Config.pageSize, 732, map, this);
                break;
            }
            default: {
                map.put("readtype", "" + readType);
                _Volley().volleyStringRequest_POST_PAGE(headUrl + getClass, pageIndex, Config.pageSize,  732, map, this);
            }
        }
        Log.e(TAG, "toChageData: " + map);
    }
}
