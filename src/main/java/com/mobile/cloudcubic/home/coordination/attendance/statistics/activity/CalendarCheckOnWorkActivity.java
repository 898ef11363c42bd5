/*
 * Shows a month calendar with attendance details beneath it. The calendar's arrow callbacks move
 * the month back or forward, the more icon opens RankListActivity and the edit panel opens
 * EditClockInResultActivity. The layout is set in onCreateView, and all views are looked up and
 * styled once in initViews. The calendar's days and markers come from a fixed in-code list rather
 * than from any request result.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.view.CustomCalendar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarCheckOnWorkActivity extends BaseActivity implements View.OnClickListener {

    private CustomCalendar customCalendar;
    private ImageView moreIv;
    private LinearLayout arrangeWork, notArraygeWorkNot;
    private TextView orderInfoTv, gradeTv, leaveExplainTv;
    private TextView leaveDurationTv, wokerDurationTv;
    private TextView officeTimeTv, officeAddressTv, officeStatusTv;
    private TextView offTimeTv, offAddressTv, offStatusTv;
    private RelativeLayout unusualRel, editRel;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_statistice_workcalendar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // This runs after super.onCreate, by which point the layout from onCreateView must be set
        // for the findViewById calls in initViews to succeed.
        initViews();
    }

    private void initViews() {
        customCalendar = (CustomCalendar) findViewById(R.id.cal);
        moreIv = (ImageView) findViewById(R.id.iv_more);
        arrangeWork = (LinearLayout) findViewById(R.id.linear_arrange_wrok);
        notArraygeWorkNot = (LinearLayout) findViewById(R.id.linear_not_arrange_wrok);
        orderInfoTv = (TextView) findViewById(R.id.tv_order_info);
        gradeTv = (TextView) findViewById(R.id.tv_grade);
        leaveExplainTv = (TextView) findViewById(R.id.tv_leave_explain);
        leaveDurationTv = (TextView) findViewById(R.id.tv_leave_durtaion);
        wokerDurationTv = (TextView) findViewById(R.id.tv_worker_durtaion);
        officeTimeTv = (TextView) findViewById(R.id.tv_office_time);
        officeAddressTv = (TextView) findViewById(R.id.tv_office_address);
        officeStatusTv = (TextView) findViewById(R.id.tv_office_status);
        offTimeTv = (TextView) findViewById(R.id.tv_off_time);
        offAddressTv = (TextView) findViewById(R.id.tv_off_address);
        offStatusTv = (TextView) findViewById(R.id.tv_off_status);
        unusualRel = (RelativeLayout) findViewById(R.id.rel_unusual);
        editRel = (RelativeLayout) findViewById(R.id.rel_edit);
        editRel.setOnClickListener(this);
        // The background casts require the unusual panel, the edit panel and the office status
        // label to use shape drawables; any other background type throws ClassCastException here.
        GradientDrawable undrawable = (GradientDrawable) unusualRel.getBackground();
        undrawable.setColor(Color.TRANSPARENT);
        // setStroke takes its width in pixels, so the outline is 1 pixel whatever the density. The
        // fill is made transparent, so only the outline shows.
        undrawable.setStroke(1, getResources().getColor(R.color.DynamicColor1));
        GradientDrawable editdrawable = (GradientDrawable) editRel.getBackground();
        editdrawable.setColor(Color.TRANSPARENT);
        editdrawable.setStroke(1, getResources().getColor(R.color.DynamicColor5));
        // The office status label gets a solid fill in DynamicColor5, the same color as the edit
        // panel's outline.
        GradientDrawable textdrawable = (GradientDrawable) officeStatusTv.getBackground();
        textdrawable.setColor(getResources().getColor(R.color.DynamicColor5));

        moreIv.setOnClickListener(this);
        // The loop runs from 2 while i is below 10, which yields eight values, 2 through 9. The
        // same list goes to the calendar as both days and points.
        List<Integer> integers = new ArrayList<>();
        for (int i = 2; i < 10; i++) {
            integers.add(i);
        }
        customCalendar.setDay(integers);
        customCalendar.setPoint(integers);
        customCalendar.setCalendarClickListener(new CustomCalendar.CalendarClickListener() {
            @Override
            public void onLeftRowClick() {
                // The arrows pass -1 and 1 to monthChange, one month per tap.
                customCalendar.monthChange(-1);
            }

            @Override
            public void onRightRowClick() {
                customCalendar.monthChange(1);
            }

            @Override
            public void onTitleClick(String str, Date date) {

            }

            @Override
            public void onWeekClick(int pos, String week) {

            }

            @Override
            public void onDayClick(int pos, String day) {

            }
        });
    }


    @Override
    public void onSuccess(String result, int what) {

    }

    @Override
    public void onFailure(Object object, int what) {

    }

    @Override
    protected String setTitleString() {
        return "考勤月历";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both targets start with an empty intent, so the opened screens get no date or record
            // from this calendar.
            case R.id.iv_more:
                Intent rankIntent = new Intent(this, RankListActivity.class);
                startActivity(rankIntent);
                break;
            case R.id.rel_edit:
                Intent intent = new Intent(this, EditClockInResultActivity.class);
                startActivity(intent);
                break;

        }
    }
}
