/*
 * Shows a person's attendance statistics as an expandable list, plus two icons that open the
 * ranking screen and the calendar screen. Each group is a summary item with dated entries beneath
 * it. initViews builds ten groups of three children each and hands them to PersonageExpandAdapger.
 * It also installs a listener that keeps at most one group open at a time.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.PersonageExpandAdapger;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.InfoList;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.PersonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:个人统计
 */

public class PersonageStatisticsActivity extends BaseActivity implements View.OnClickListener {

    private TextView clockInRankTv;//排行
    private ImageView calendarIv;
    private ImageView rankIv;
    private ExpandableListView expandView;

    private List<PersonInfo> personInfoList;

    private PersonageExpandAdapger personageExpandAdapger;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_personage_statistics);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();

    }

    private void initViews() {
        clockInRankTv = (TextView) findViewById(R.id.tv_clock_in_rank);
        calendarIv = (ImageView) findViewById(R.id.iv_calendar);
        rankIv = (ImageView) findViewById(R.id.iv_rank);

        calendarIv.setOnClickListener(this);
        rankIv.setOnClickListener(this);

        personInfoList = new ArrayList<>();
        // Each pass creates a new PersonInfo and a new InfoList. The three children of a group are
        // that one InfoList added three times, so editing one child edits all three in that group.
        for (int i = 0; i < 10; i++) {
            PersonInfo personInfo = new PersonInfo("出勤", "31天");
            List<InfoList> infoLists = new ArrayList<>();
            InfoList infolist = new InfoList();
            infolist.clockInExplain = "迟到1111";
            infolist.clockInTime = "20171717";

            for (int j = 0; j < 3; j++) {
                infoLists.add(infolist);
            }
            personInfo.infoLists = infoLists;
            personInfoList.add(personInfo);

        }
        expandView = (ExpandableListView) findViewById(R.id.expand_listview);
        personageExpandAdapger = new PersonageExpandAdapger(this, personInfoList);
        expandView.setAdapter(personageExpandAdapger);
        expandView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every open group except the one just expanded. For example, with group
                // 2 open, expanding group 5 collapses 2 and leaves 5 open. The group count is read
                // from the adapter on each expansion, so the loop follows any change in the number
                // of groups.
                for (int i = 0; i < expandView.getExpandableListAdapter().getGroupCount(); i++) {
                    if (expandView.isGroupExpanded(i) && i != groupPosition) {
                        expandView.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    @Override
    protected String setTitleString() {
        return "统计";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View view) {
        // Neither intent carries extras, so the screens opened here receive no person or date from
        // this activity.
        switch (view.getId()) {
            case R.id.iv_rank://排行
                Intent rankIntent = new Intent(this, RankListActivity.class);
                startActivity(rankIntent);
                break;
            case R.id.iv_calendar://日历
                Intent intent = new Intent(this, CalendarCheckOnWorkActivity.class);
                startActivity(intent);
                break;
        }
    }
}
