package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.content.Intent;
import android.net.Uri;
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
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddMissionActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddReportActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.MissionAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReoprtAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作汇报列表（任务、日报、周报、月报）
 */

public class ReportFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private View v;
    private LinearLayout contentLine;
    private ListViewScroll dailyLv;
    private RecyclerView dailyRecyv;
    private PullToRefreshScrollView pullScrollview;
    private List<ReportInfo> infoList = new ArrayList<>();
    private BaseAdapter reportAdapter;
    private String getClass, hintContentStr, createStr;//getClass接受分类，hintContentStr提示内容，createStr创建类型
    private TextView hintTv, createTv;
    /**
     * The list action is appended to this prefix: the class name, then "&tabindex=" and, in search
     * mode, the filter.
     */
    private String urlHead = "/newmobilehandle/newcalenderprogramme.ashx?action=";
    private int type = 0;//每个fragment的type，
    private int tabIndex;//每个fragment在对应activity里，编码相同
    private int currentClickPosition;//当前点击下标
    private int readCount;//初始阅读人数
    private int notReadCount = 0;//未读数量
    private int pageIndex = 1;//当前页码
    private boolean searchStatus;//是否搜索状态  true开启搜索 false关闭搜索
    private String searchStr;//搜索条件
    private boolean isVisible;//该fragment是否可见。true是可见，false是不可见的

    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            getClass = getArguments().getString("class");
            type = getArguments().getInt("type");
        } catch (Exception e) {
            // Without "class" and "type" arguments the fragment shows no view and never subscribes
            // to events.
            return null;
        }
        // The view is inflated and initialised only once. Later calls reuse it and skip the first
        // request in initView.
        if (v == null) {
            v = inflater.inflate(R.layout.home_workreport_report_fragment, null);
            // tabIndex always equals type and is sent as the "tabindex" query value.
            tabIndex = type;

            initView();

        }
        // onCreate can run again after onDestroyView, so the check prevents a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//解绑
        }
        // The cached view is detached from its old parent so onCreate can return the same instance
        // when the view is recreated.
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    @Override
    protected void executeLoad() {

    }

    /**
     * changType 1 means a search for the fragment with the same class and type. Otherwise the
     * event is either a reload for this class or a read marker for it.
     */
    public void onEventMainThread(AllChange info) {
        String str = info.className;
        String keyWord = info.keyWord;
        int changeType = info.changType;
        if (changeType == 1) {
            // Only the fragment with the matching class and type enters search mode and reloads.
            if (info.className.equals(getClass) && info.allType == type) {
                searchStatus = true;
                pageIndex = 1;
                // The filter is stored with "&keyWord=" spelling and appended unchanged to later
                // page requests in onPullUpToRefresh, so paging keeps the same filter.
                searchStr = "&keyWord=" + Uri.encode(keyWord.replace("&keyword=", ""));
                Log.e("onEvent AllChange", "onEventMainThread: " + urlHead + info.className + "&tabindex=" + tabIndex + searchStr);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(urlHead + info.className + "&tabindex=" + tabIndex + searchStr, pageIndex, Config.pageSize, 732, this);
            }
        } else {
            if (str.equals(getClass)) {
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(urlHead + getClass + "&tabindex=" + tabIndex, pageIndex, Config.pageSize, 732, this);
            } else if (str.equals(getClass + 732)) {
                ReportInfo reportInfo = infoList.get(currentClickPosition);
                if (reportInfo.ifRead != 1) {
                    // The read count is raised by one here.
                    reportInfo.readCount = reportInfo.readCount + 1;//阅读人数
                    reportInfo.ifRead = 1;
                    infoList.set(currentClickPosition, reportInfo);
                    reportAdapter.notifyDataSetChanged();
                }
            }

        }

    }

    /**
     * This binds the views, chooses the adapter and hint texts from class and type, then requests
     * page 1.
     */
    private void initView() {
        contentLine = (LinearLayout) v.findViewById(R.id.line_nocontent);
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        dailyRecyv = (RecyclerView) v.findViewById(R.id.recyv_daily);
        dailyRecyv.setLayoutManager(new LinearLayoutManager(getActivity()));
        hintTv = (TextView) v.findViewById(R.id.tv_hint);
        createTv = (TextView) v.findViewById(R.id.tv_create);
        createTv.setOnClickListener(this);
        dailyLv = (ListViewScroll) v.findViewById(R.id.lv_daily);
        dailyLv.setVisibility(View.GONE);
        // Both adapters share infoList, so edits to that list only show after
        // notifyDataSetChanged.
        switch (getClass) {
            case "tasklist":
                reportAdapter = new MissionAdapter(getActivity(), infoList);
                break;
            default:
                reportAdapter = new ReoprtAdapter(getActivity(), infoList);
                break;
        }
        dailyLv.setAdapter(reportAdapter);
        dailyLv.setOnItemClickListener(this);
        // Type 0 is the received tab and hides the create button. Type 1 is the sent tab and
        // labels the button by class.
        switch (type) {
            case 0://我接收的
                createTv.setVisibility(View.GONE);
                switch (getClass) {
                    case "dailylist":
                        hintContentStr = "日报";
                        break;
                    case "weeklylist":
                        hintContentStr = "周报";
                        break;
                    case "monthlylist":
                        hintContentStr = "月报";
                        break;
                    case "tasklist":
                        hintContentStr = "任务";
                        break;
                    default:
                        break;
                }
                // For "dailylist" this gives "您当前还未收到过日报哦".
                hintContentStr = "您当前还未收到过" + hintContentStr + "哦";
                break;
            case 1://我发起的
                switch (getClass) {
                    case "dailylist":
                        hintContentStr = "日报";
                        createStr = "创建日报";
                        break;
                    case "weeklylist":
                        hintContentStr = "周报";
                        createStr = "创建周报";
                        break;
                    case "monthlylist":
                        hintContentStr = "月报";
                        createStr = "创建月报";
                        break;
                    case "tasklist":
                        hintContentStr = "任务";
                        createStr = "创建任务";
                        break;
                    default:
                        break;
                }
                hintTv.setTextColor(getResources().getColor(R.color.wuse44));
                createTv.setText(createStr);
                hintContentStr = "您当前还未创建过" + hintContentStr + "哦";
                break;
        }
        hintTv.setText(hintContentStr);

        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(urlHead + getClass + "&tabindex=" + tabIndex, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click on an unread item lowers the local unread count by one. The count is broadcast
        // with this fragment's class and type, so the host can update the matching badge.
        if (infoList.get(position).ifRead != 1) {
            notReadCount--;
        }
        Replys replys = new Replys();
        replys.count = notReadCount;
        replys.str = getClass;
        replys.allType = type;
        EventBus.getDefault().post(replys);
        currentClickPosition = position;
        readCount = infoList.get(position).readCount;
        if (getClass.equals("tasklist")) {
            Intent intent = new Intent(getActivity(), MissionDeailActivity.class);
            intent.putExtra("id", infoList.get(position).id);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), ReportDeailActivity.class);
            intent.putExtra("className", getClass);
            intent.putExtra("id", infoList.get(position).id);
            startActivity(intent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible) {
            Replys replys = new Replys();
            replys.count = notReadCount;
            replys.str = getClass;
            replys.allType = type;
            EventBus.getDefault().post(replys);
        }
    }

    /**
     * Both the list request and its paging report here. A status other than 200 shows the server's
     * msg and leaves the list untouched.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);

        pullScrollview.onRefreshComplete();

        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            if (pageIndex > 1) {
                pageIndex -= 1;
            }
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        } else {
            // Page 1 replaces the list; any later page appends to it.
            if (pageIndex == 1) {
                infoList.clear();
            }
            JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
            // The server's value replaces any count lowered locally by clicks.
            notReadCount = jsonObject.getIntValue("notReadCount");
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            // Task rows carry the avatar as "avatars", report rows as "headUrl". Reports also read
            // type, status, completedWork and content.
            switch (getClass) {
                case "tasklist":
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        ReportInfo info = new ReportInfo();
                        info.id = j.getIntValue("id");
                        info.userHead = j.getString("avatars");
                        info.userName = j.getString("username");
                        info.time = j.getString("createTime");
                        info.startTime = j.getString("beginDate");
                        info.endTime = j.getString("endDate");
                        info.missionTitle = j.getString("title");
                        info.ifRead = j.getIntValue("ifRead");
                        info.readCount = j.getIntValue("readCount");
                        infoList.add(info);
                    }
                    break;
                default://日报，周报，月报
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        ReportInfo info = new ReportInfo();
                        info.id = j.getIntValue("id");
                        info.ifRead = j.getIntValue("ifRead");
                        info.type = j.getIntValue("type");
                        info.readCount = j.getIntValue("readCount");
                        info.status = j.getIntValue("status");
                        info.userHead = j.getString("headUrl");
                        info.userName = j.getString("username");
                        info.time = j.getString("createTime");
                        info.completedWork = j.getString("completedWork");
                        info.content = j.getString("content");
                        info.missionTitle = j.getString("title");
                        infoList.add(info);
                    }
                    break;
            }

            if (infoList.size() > 0) {
                contentLine.setVisibility(View.GONE);
                dailyLv.setVisibility(View.VISIBLE);
            } else {
                // In search mode an empty result shows a neutral message and hides the create
                // button instead of the "not created yet" hint.
                if (searchStatus) {
                    hintTv.setTextColor(getResources().getColor(R.color.wuse40));
                    hintTv.setText("暂时没有内容");
                    createTv.setVisibility(View.GONE);
                }
                contentLine.setVisibility(View.VISIBLE);
                dailyLv.setVisibility(View.GONE);
            }

            // Only the fragment in view reports its count, so the host shows the unread number of
            // the visible tab.
            if (isVisible) {
                Replys replys = new Replys();
                replys.count = notReadCount;
                EventBus.getDefault().post(replys);
            }
            reportAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        pullScrollview.onRefreshComplete();
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
        if (pageIndex > 1) {
            pageIndex -= 1;
        }
        // The list keeps whatever it held before the failed request. Only the empty-state panel is
        // shown.
        contentLine.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {
            case R.id.tv_create://创建任务、日报、周报、月报
                // AddReportActivity gets type 1, 2 or 3 for daily, weekly or monthly. Tasks open
                // AddMissionActivity without extras.
                switch (getClass) {
                    case "dailylist":
                        intent = new Intent(getActivity(), AddReportActivity.class);
                        intent.putExtra("type", 1);
                        break;
                    case "weeklylist":
                        intent = new Intent(getActivity(), AddReportActivity.class);
                        intent.putExtra("type", 2);
                        break;
                    case "monthlylist":
                        intent = new Intent(getActivity(), AddReportActivity.class);
                        intent.putExtra("type", 3);
                        break;
                    case "tasklist":
                        intent = new Intent(getActivity(), AddMissionActivity.class);
                        break;
                }

                break;
            default:
                break;
        }
        startActivity(intent);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        setLoadingDiaLog(true);
        // Pull-down leaves search mode and reloads the unfiltered first page.
        searchStatus = false;
        pageIndex = 1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(urlHead + getClass + "&tabindex=" + tabIndex, pageIndex, Config.pageSize, 732, this);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is released at once, and the loading dialog covers the request.
        // pageIndex moves forward before the request is sent.
        refreshView.onRefreshComplete();
        pageIndex += 1;
        setLoadingDiaLog(true);
        // While searching, further pages use the stored filter.
        if (searchStatus) {
            _Volley().volleyStringRequest_GET_PAGE(urlHead + getClass + "&tabindex=" + tabIndex + searchStr, pageIndex, Config.pageSize, 732, this);
        } else {
            _Volley().volleyStringRequest_GET_PAGE(urlHead + getClass + "&tabindex=" + tabIndex, pageIndex, Config.pageSize, 732, this);
        }
    }
}
