/*
 * Shows a leader's summary of how many work reports were submitted and read, loaded from a
 * calendar-programme endpoint whose action is the "class" argument this fragment receives. The
 * first load is a plain GET. Picking a week or an organisation unit from a bottom wheel dialog
 * re-posts to the same action, using one shared parameter map. Every statistics response is
 * handled by onSuccess, which updates the ring percentage, the "submitted/should" text and a
 * five-entry grid. Tapping the detail link or a grid entry opens DailyStatisticsActivity with the
 * list name derived from the argument.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.StatisticeInfoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.activity.DailyStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.CommitAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.BottomWheelDialog;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CommitInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.TimeBean;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.AnnulusView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LeaderFrament extends SingleBaseFragment implements View.OnClickListener,
        StatisticeInfoAdapter.IStatisticeClick, CommitAdapter.CommitAdapterClickListener {
    private View v;
    private LinearLayout dateSelectLy;//选择日
    private LinearLayout companyClassifyLy;//选择公司
    private AnnulusView annulusView;
    private TextView currentTimeTv;
    private TextView currentCompanyTv;
    private TextView arriveCountTv;

    private TextView checkDetailTv;

    private RecyclerView readInfoRecyv;
    private CommitAdapter adapter;
    /**
     * Backing list handed to CommitAdapter once in initData; onSuccess clears and refills this
     * same instance, so it must never be reassigned.
     */
    private List<CommitInfo> list = new ArrayList<>();
    /**
     * Always one of "dailylist", "weeklylist" or "monthlylist", because unknown arguments fall to
     * the default; it picks the grid labels and is passed on to the detail screen.
     */
    private String className;

    private String urlHead = "/newmobilehandle/newcalenderprogramme.ashx?action=";
    /**
     * Shared POST parameters for both pickers: keys are only overwritten, never removed, so a week
     * choice and a company choice made earlier are both sent on every later request.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Parallel to the wheel entries built in showSelectHourDialog, so a wheel position indexes
     * straight into it.
     */
    private ArrayList<TimeBean> timeList = new ArrayList<>();

    /**
     * companyList and stringList are filled in the same loop and kept index-aligned; the wheel
     * shows stringList and the chosen position reads the id from companyList.
     */
    ArrayList<ReportInfo> companyList = new ArrayList<>();
    ArrayList<String> stringList = new ArrayList<>();

    /**
     * Raw "class" argument, such as "dailystatistics", appended unchanged as the endpoint action.
     */
    private String getClass;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // With no arguments or no "class" value, the switch throws; the catch returns no view
            // and skips loading.
            getClass = getArguments().getString("class");
            switch (getClass) {
                case "dailystatistics":
                    className = "dailylist";
                    break;
                case "weeklystatistics":
                    className = "weeklylist";
                    break;
                case "monthlystatistics":
                    className = "monthlylist";
                    break;
                default:
                    className = "dailylist";
                    break;
            }
        } catch (Exception e) {
            return null;
        }

        // The view is cached across calls; before it is returned again it must be detached from
        // its old parent, since Android refuses to add a view that already has one.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        } else {
            v = inflater.inflate(R.layout.home_workreport_report_leader_fragment, null);
            initView(v);
            initData();

        }
        return v;
    }

    @Override
    protected void executeLoad() {

    }

    private void initView(View v) {
        dateSelectLy = (LinearLayout) v.findViewById(R.id.line_date_select);
        companyClassifyLy = (LinearLayout) v.findViewById(R.id.line_company_classify);
        annulusView = (AnnulusView) v.findViewById(R.id.annulusView);
        checkDetailTv = (TextView) v.findViewById(R.id.tv_check_detail);
        arriveCountTv = (TextView) v.findViewById(R.id.tv_arrive_count);
        currentTimeTv = (TextView) v.findViewById(R.id.tv_clock_in_date);
        currentCompanyTv = (TextView) v.findViewById(R.id.tv_clock_in_classify);
        currentCompanyTv.setText("全公司");

        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        currentTimeTv.setText(formatter.format(date));

        checkDetailTv.setOnClickListener(this);
        dateSelectLy.setOnClickListener(this);
        companyClassifyLy.setOnClickListener(this);
        readInfoRecyv = (RecyclerView) v.findViewById(R.id.recyv_read_info);
    }

    private void initData() {
        adapter = new CommitAdapter(getActivity(), list);
        // Three entries per row in the statistics grid.
        readInfoRecyv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        readInfoRecyv.setAdapter(adapter);
        adapter.setListener(this);
        setLoadingDiaLog(true);
        // First load has no date or company filter; request code 732 routes the reply to this
        // fragment's onSuccess and onFailure.
        _Volley().volleyRequest_GET(urlHead + getClass, 732, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check_detail://查看详细
                Intent intent = new Intent(getActivity(), DailyStatisticsActivity.class);
                // The detail link opens the same screen as grid position 0, with pageSize 0 and
                // moduletype 0.
                intent.putExtra("pageSize", 0);
                intent.putExtra("className", className);
                intent.putExtra("moduletype", 0);
                startActivity(intent);
                break;

            case R.id.line_date_select://选择日
                showSelectHourDialog();
                break;
            case R.id.line_company_classify://选择公司
                showSelectCompanyDialog();
                break;
        }
    }

    /**
     * 选择周对话框
     */
    private void showSelectHourDialog() {
        ArrayList<String> list = new ArrayList<>();
        timeList.clear();
        Date date = getThisWeekMonday(new Date());
        Calendar curr = Calendar.getInstance();
        curr.setTime(date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        // Builds 24 weekly ranges, newest first: index 0 is the current week, index 1 the previous
        // one, and later entries have no prefix.
        for (int i = 0; i < 24; i++) {
            String head = "";
            switch (i) {
                case 0:
                    head = "本周  ";
                    break;
                case 1:
                    head = "上周 ";
                    break;
                default:
                    break;
            }

            Calendar currIn = Calendar.getInstance();
            currIn.setTime(date);
            // The end of each range is six days after its Monday; for example, a Monday of
            // 2020.03.02 gives 2020.03.02-2020.03.08.
            currIn.set(Calendar.DAY_OF_MONTH, currIn.get(Calendar.DAY_OF_MONTH) + 6);
            list.add(head + formatter.format(date) + "-" + formatter.format(currIn.getTime()));

            TimeBean timeBean = new TimeBean();
            timeBean.startTime = formatter.format(date);

            timeBean.endTime = formatter.format(currIn.getTime());
            timeList.add(timeBean);

            // Steps the running Monday back seven days for the next entry.
            curr.set(Calendar.DAY_OF_MONTH, curr.get(Calendar.DAY_OF_MONTH) - 7);
            date = curr.getTime();
        }
        BottomWheelDialog dialog = new BottomWheelDialog(getContext(), list);
        dialog.show(new BottomWheelDialog.SelectChangeListener() {
            @Override
            public void select(int position, String text) {
                TimeBean timeBean = timeList.get(position);
                // Dates are shown with dots but sent with dashes, so 2020.03.02 becomes
                // 2020-03-02.
                String startTime = timeBean.startTime.replace(".", "-");
                String endTime = timeBean.endTime.replace(".", "-");
                map.put("begintime", startTime);
                map.put("endtime", endTime);

                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST(urlHead + getClass, 732, map, LeaderFrament.this);
            }
        });
    }

    //得到本周周一
    public Date getThisWeekMonday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // 获得当前日期是一个星期的第几天
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        // A Sunday first moves back to Saturday. Otherwise DAY_OF_WEEK = 1 would add +1 and land
        // on the next Monday. From Saturday (7) it adds 2 - 7 = -5 and reaches the preceding
        // Monday.
        if (Calendar.SUNDAY == dayWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        // 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // 获得当前日期是一个星期的第几天
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        cal.add(Calendar.DAY_OF_MONTH, cal.getFirstDayOfWeek() - day);
        return cal.getTime();
    }

    @Override
    public void itemClick(int position) {

    }

    /**
     * 选择公司对话框
     */
    private void showSelectCompanyDialog() {
        // Organisation units are fetched fresh on every tap under request code 357. They go to
        // this inline handler instead of the fragment's onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=myorganizeStructurelist", 357, new HttpManagerIn() {
            @Override
            public void onSuccess(String result, int code) {
                setLoadingDiaLog(false);
                JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
                if (jsonIsTrue.getIntValue("status") != 200) {
                    DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
                } else {
                    companyList.clear();
                    stringList.clear();
                    // Each row supplies an id, a display name and a person count; only the name is
                    // shown and only the id is sent.
                    JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ReportInfo reportInfo = new ReportInfo();
                        reportInfo.id = jsonObject.getIntValue("id");
                        reportInfo.userName = jsonObject.getString("name");
                        stringList.add(reportInfo.userName);
                        reportInfo.readCount = jsonObject.getIntValue("personCount");
                        companyList.add(reportInfo);
                    }
                    BottomWheelDialog dialog = new BottomWheelDialog(getContext(), stringList);
                    dialog.show(new BottomWheelDialog.SelectChangeListener() {
                        @Override
                        public void select(int position, String text) {
                            // Puts the chosen id under "id" and re-posts the statistics action,
                            // together with any week range already in the map.
                            currentCompanyTv.setText(stringList.get(position));
                            map.put("id", companyList.get(position).id + "");
                            setLoadingDiaLog(true);
                            _Volley().volleyStringRequest_POST(urlHead + getClass, 732, map, LeaderFrament.this);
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

    @Override
    public void onSuccess(String result, int code) {
        // Handles every code-732 reply, from the initial GET and from both pickers alike.
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        } else {
            JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
            int should = jsonObject.getIntValue("shouldSubmitCount");//应提交数
            int sub = jsonObject.getIntValue("submitCount");//已提交数
            int today = jsonObject.getIntValue("todayNotSubmitCount");//今天未提交
            int weeknot = jsonObject.getIntValue("weekNotSubmitCount");//多日未提交
            int noread = jsonObject.getIntValue("notReadCount");//未读
            int read = jsonObject.getIntValue("readCount");//已读
            double d = 0;
            // Guards the division: with zero reports due the ring shows 0. Otherwise, for example,
            // 3 submitted of 4 due gives 0.75 and the text "3/4".
            if (should != 0) {
                d = (double) sub / (double) should;//已提交数/应提交数
            }

            list.clear();
            annulusView.setPercentage(d);
            arriveCountTv.setText(sub + "/" + should);
            // className is always one of these three cases, so three period entries are always
            // added. The unsubmitted-today and multi-period counts are reused under day, week or
            // month labels.
            switch (className) {
                case "dailylist":
                    list.add(new CommitInfo("今日已提交", sub));
                    list.add(new CommitInfo("今日未提交", today));
                    list.add(new CommitInfo("多日未提交", weeknot));
                    break;
                case "weeklylist":
                    list.add(new CommitInfo("本周已提交", sub));
                    list.add(new CommitInfo("本周未提交", today));
                    list.add(new CommitInfo("多周未提交", weeknot));
                    break;
                case "monthlylist":
                    list.add(new CommitInfo("本月已提交", sub));
                    list.add(new CommitInfo("本月未提交", today));
                    list.add(new CommitInfo("多月未提交", weeknot));
                    break;
            }
            // The read and unread entries come last, so the grid always holds five entries.
            list.add(new CommitInfo("本人已读", read));
            list.add(new CommitInfo("本人未读", noread));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void click(int i) {
        // Opens the detail screen with moduletype equal to the clicked index. Index 0 sends
        // pageSize 0, indices 1 and 2 both end with pageSize 1, and indices 3 and 4 return before
        // starting anything.
        Intent intent = new Intent(getActivity(), DailyStatisticsActivity.class);
        intent.putExtra("className", className);
        intent.putExtra("moduletype", i);
        switch (i) {
            case 0:
                intent.putExtra("pageSize", 0);
                break;
            case 1:
                intent.putExtra("pageSize", 1);
            case 2:
                intent.putExtra("pageSize", 1);
                break;
            case 3:
                return;
            case 4:
                return;
        }
        startActivity(intent);
    }
}
