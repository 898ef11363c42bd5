/*
 * Lets the user turn on reminders about subordinates' daily, weekly and monthly schedules, choose
 * who is notified for each, and set each reminder time. onCreate asks the server for the saved
 * settings (request code 732), and onSuccess fills the switches and time labels from the reply.
 * The people lists come back from a selection screen: onClick posts the current list as a sticky
 * EventBus event before opening SelectPeopleActivity, and onEventMainThread takes in the new
 * selection as SelectListInfo. The picker callbacks set the time labels and the week and month
 * values. Saving in onIntentClick posts everything as request code 20872.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下级日程提醒设置
 */

public class NextLevelSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ReportUtils.SelectDayI {

    /**
     * Tag used for the log line written when saving.
     */
    public static final String TAG = "NextLevelSetting";
    private Switch openSw, daySw, weekSw, monthSw;
    private TextView hintTv, selectNextDayTv, remindTimeDayTv, selectNextWeekTv, remindTimeWeekTv,
            selectNextMonthTv, remindTimeMonthTv;
    private ConstraintLayout constAll, constDay, constWeek, constMonth;

    /**
     * People chosen for the day reminder, both departments and persons. The week and month lists
     * below work the same way. They start empty and are not filled from the server reply, so each
     * is filled only by a selection made on this screen.
     */
    private ArrayList<CopyPeople> copyDayList = new ArrayList<>();
    private ArrayList<CopyPeople> copyWeekList = new ArrayList<>();
    private ArrayList<CopyPeople> copyMonthList = new ArrayList<>();
    /**
     * Values sent to the server for the week and month times. They can differ from the label text,
     * because a picker returns a display string and a separate result string.
     */
    private String weekResult, monthResult;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_daily_settings);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The type picks which count label to update: 3 is day, 4 is week and 5 is month, the same
        // codes that onClick sends. A missing extra counts as 3, and any other value changes
        // nothing.
        int type = intent.getIntExtra("type", 3);
        // The count is shown with the suffix 人. For example, a count of 4 shows "4人".
        int count = intent.getIntExtra("peopleCount", 0);
        switch (type) {
            case 3:
                selectNextDayTv.setText(count + "人");
                break;
            case 4:
                selectNextWeekTv.setText(count + "人");
                break;
            case 5:
                selectNextMonthTv.setText(count + "人");
                break;
        }
    }

    /**
     * Handles the selection sent back over EventBus. Its type uses the same codes, and the
     * matching list field is replaced, so later sticky posts and saves use the new selection.
     */
    public void onEventMainThread(SelectListInfo info) {
        switch (info.type) {
            case 3:
                copyDayList.clear();
                copyDayList = editListContent(info);
                break;
            case 4:
                copyWeekList.clear();
                copyWeekList = editListContent(info);
                break;
            case 5:
                copyMonthList.clear();
                copyMonthList = editListContent(info);
                break;
        }
    }

    /**
     * Turns a selection into one flat list. Departments come first and are flagged with isCompany,
     * then persons follow with their head image URL. onIntentClick reads the flag to tag each id
     * as 1 or 2.
     */
    private ArrayList<CopyPeople> editListContent(SelectListInfo info) {
        ArrayList<CopyPeople> list = new ArrayList<>();
        for (int i = 0; i < info.selectDepartmentList.size(); i++) { //部门
            DepartmentInfo departmentInfo = info.selectDepartmentList.get(i);
            CopyPeople copyPeople = new CopyPeople();
            copyPeople.isCompany = true;
            copyPeople.id = departmentInfo.id;
            copyPeople.name = departmentInfo.name;
            list.add(copyPeople);
        }

        for (int i = 0; i < info.selectPersonnelList.size(); i++) { //人员
            PersonnelInfo personnelInfo = info.selectPersonnelList.get(i);
            CopyPeople copyPeople = new CopyPeople();
            copyPeople.isCompany = false;
            copyPeople.id = personnelInfo.id;
            copyPeople.name = personnelInfo.userName;
            copyPeople.headUrl = personnelInfo.headUrl;
            list.add(copyPeople);
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        initView();
        // Registers before the request is sent, so a selection event can reach this screen while
        // it is running. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setLoadingDiaLog(true);
        // Request code 732 marks this reply in onSuccess as the load of saved settings.
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=myremind", 732, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initView() {
        openSw = findViewById(R.id.switch_open);
        daySw = findViewById(R.id.switch_day);
        weekSw = findViewById(R.id.switch_week);
        monthSw = findViewById(R.id.switch_month);
        constAll = findViewById(R.id.const_layout);
        constDay = findViewById(R.id.const_day);
        constWeek = findViewById(R.id.const_week);
        constMonth = findViewById(R.id.const_month);
        hintTv = findViewById(R.id.tv_hint);
        selectNextDayTv = findViewById(R.id.tv_select_next_day);
        selectNextWeekTv = findViewById(R.id.tv_select_next_week);
        selectNextMonthTv = findViewById(R.id.tv_select_next_month);
        remindTimeDayTv = findViewById(R.id.tv_remind_time_day);
        remindTimeWeekTv = findViewById(R.id.tv_remind_time_week);
        remindTimeMonthTv = findViewById(R.id.tv_remind_time_month);

        selectNextDayTv.setOnClickListener(this);
        selectNextWeekTv.setOnClickListener(this);
        selectNextMonthTv.setOnClickListener(this);
        remindTimeDayTv.setOnClickListener(this);
        remindTimeWeekTv.setOnClickListener(this);
        remindTimeMonthTv.setOnClickListener(this);

        openSw.setOnCheckedChangeListener(this);
        daySw.setOnCheckedChangeListener(this);
        weekSw.setOnCheckedChangeListener(this);
        monthSw.setOnCheckedChangeListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        Log.e("onSuccess", "onSuccess: " + result);
        setLoadingDiaLog(false);
        // Any status other than 200 shows the server message and skips both branches, whichever
        // request it answers.
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
        } else if (code == 732) {
            JSONObject jsonObject = json.getJSONObject("data");
            // Each flag counts as on only when it equals 1. Calling setChecked fires
            // onCheckedChanged when the state changes, so the matching sections are shown or
            // hidden to match the saved flags.
            int childOpen = jsonObject.getByteValue("isOpenChilRemind");   //是否开启
            openSw.setChecked(childOpen == 1);

            int dayOpen = jsonObject.getByteValue("isOpenDayRemind");  //日
            daySw.setChecked(dayOpen == 1);
            // The labels show the saved times, and the saved week and month values are kept to be
            // sent back unless a picker replaces them.
            remindTimeDayTv.setText(jsonObject.getString("dayRemindDate"));

            int weekOpen = jsonObject.getByteValue("isOpenWeekRemind");    //周
            weekSw.setChecked(weekOpen == 1);
            remindTimeWeekTv.setText(jsonObject.getString("weekRemiDate"));
            weekResult = jsonObject.getString("weekRemiDate");

            int monthOpen = jsonObject.getByteValue("isOpenMonthRemind");  //月
            monthSw.setChecked(monthOpen == 1);
            remindTimeMonthTv.setText(jsonObject.getString("monthReminDate"));
            monthResult = jsonObject.getString("monthReminDate");
        } else if (code == 20872) {
            ToastUtils.showShortToast(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object json, int code) {
        // A failed request, whether load or save, closes the loading dialog and shows a generic
        // failure toast.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected String setTitleString() {
        return "设置";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        // Each switch is sent as "1" or "0", and the master switch goes as isopenchilremind. All
        // four are sent even when the master switch hides the sections.
        map.put("isopendayremind", (daySw.isChecked() ? 1 : 0) + "");
        map.put("isopenweekremind", (weekSw.isChecked() ? 1 : 0) + "");
        map.put("isopenmonthremind", (monthSw.isChecked() ? 1 : 0) + "");
        map.put("isopenchilremind", (openSw.isChecked() ? 1 : 0) + "");
        // Builds a comma-separated list of id|type pairs, with 1 for a department and 2 for a
        // person. For example, department 12 and person 34 give "12|1,34|2", and an empty list
        // gives "". The week and month loops below do the same.
        String dayId = "";
        for (int i = 0; i < copyDayList.size(); i++) {
            CopyPeople copyPeople = copyDayList.get(i);
            int type;
            if (copyPeople.isCompany) {
                type = 1;
            } else {
                type = 2;
            }
            if (dayId.equals("")) {
                dayId = copyPeople.id + "|" + type;
            } else {
                dayId = dayId + "," + copyPeople.id + "|" + type;
            }
        }
        map.put("dayreminduseridstr", dayId);
        String weekId = "";
        for (int i = 0; i < copyWeekList.size(); i++) {
            CopyPeople copyPeople = copyWeekList.get(i);
            int type;
            if (copyPeople.isCompany) {
                type = 1;
            } else {
                type = 2;
            }
            if (weekId.equals("")) {
                weekId = copyPeople.id + "|" + type;
            } else {
                weekId = weekId + "," + copyPeople.id + "|" + type;
            }
        }
        map.put("weekreminduseridstr", weekId);
        String monthId = "";
        for (int i = 0; i < copyMonthList.size(); i++) {
            CopyPeople copyPeople = copyMonthList.get(i);
            int type;
            if (copyPeople.isCompany) {
                type = 1;
            } else {
                type = 2;
            }
            if (monthId.equals("")) {
                monthId = copyPeople.id + "|" + type;
            } else {
                monthId = monthId + "," + copyPeople.id + "|" + type;
            }
        }
        map.put("monthreminduseridstr", monthId);
        // The day time is read from the label text. The week and month values are the saved ones
        // or the pickers' (empty when neither gives one: Volley refuses a null value).
        map.put("dayreminddate", remindTimeDayTv.getText().toString());
        map.put("weekreminddate", weekResult == null ? "" : weekResult);
        map.put("monthreminddate", monthResult == null ? "" : monthResult);
        Log.e(TAG, "onIntentClick: " + map);
        _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=setremind", 20872, map, this);
    }

    @Override
    public void onClick(View v) {
        // One intent is built for every click, but only the three people labels use it. Each of
        // those posts its list as a sticky event before starting the activity, so the list is
        // waiting when the selection screen registers.
        Intent selectPeopleI = new Intent(this, SelectPeopleActivity.class);
        switch (v.getId()) {
            case R.id.tv_select_next_day: //选择通知下级
                selectPeopleI.putExtra("type", 3);
                EventBus.getDefault().postSticky(copyDayList);
                startActivity(selectPeopleI);
                break;
            case R.id.tv_remind_time_day:  //提醒时间
                // Passes this activity as the callback, so the choice comes back through
                // selectDay. Week and month come back through selectWeek and selectMonth.
                ReportUtils.showDayDialog(this, this);
                break;
            case R.id.tv_select_next_week: //选择通知下级
                selectPeopleI.putExtra("type", 4);
                EventBus.getDefault().postSticky(copyWeekList);
                startActivity(selectPeopleI);
                break;
            case R.id.tv_remind_time_week: //提醒时间
                ReportUtils.showWeekDialog(this, this);
                break;
            case R.id.tv_select_next_month: //选择通知下级
                EventBus.getDefault().postSticky(copyMonthList);
                selectPeopleI.putExtra("type", 5);
                startActivity(selectPeopleI);
                break;
            case R.id.tv_remind_time_month: //提醒时间
                ReportUtils.showMonthDialog(this, this);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the master switch on hides the hint and shows the whole settings block. Turning
        // it off does the reverse. The day, week and month switches each show or hide only their
        // own section.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.switch_open:
                    hintTv.setVisibility(View.GONE);
                    constAll.setVisibility(View.VISIBLE);
                    break;
                case R.id.switch_day:
                    constDay.setVisibility(View.VISIBLE);
                    break;
                case R.id.switch_week:
                    constWeek.setVisibility(View.VISIBLE);
                    break;
                case R.id.switch_month:
                    constMonth.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            switch (buttonView.getId()) {
                case R.id.switch_open:
                    hintTv.setVisibility(View.VISIBLE);
                    constAll.setVisibility(View.GONE);
                    break;
                case R.id.switch_day:
                    constDay.setVisibility(View.GONE);
                    break;
                case R.id.switch_week:
                    constWeek.setVisibility(View.GONE);
                    break;
                case R.id.switch_month:
                    constMonth.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void selectDay(String dayStr) {
        // The day time has no separate result string. The label text itself is what gets saved.
        remindTimeDayTv.setText(dayStr);
    }

    @Override
    public void selectWeek(String dayStr, String result) {
        remindTimeWeekTv.setText(dayStr);
        // Stores the picker's result for saving. The label shows dayStr instead.
        weekResult = result;
    }

    @Override
    public void selectMonth(String dayStr, String result) {
        remindTimeMonthTv.setText(dayStr);
        monthResult = result;
    }
}
