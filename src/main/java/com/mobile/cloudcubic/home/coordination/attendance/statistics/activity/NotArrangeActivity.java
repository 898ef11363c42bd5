/*
 * Shows the unscheduled-staff screen: a hint text view and a list filled by NotArrangeAdapter from
 * ClockInPeopleInfo entries built once in initViews. The network callbacks and the intent click do
 * nothing.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.NotArrangeAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:未排班
 */

public class NotArrangeActivity extends BaseActivity {


    private TextView hintTv;
    private ListViewScroll notArrangeLv;

    private List<ClockInPeopleInfo> clockInPeopleInfos;
    private NotArrangeAdapter notArrangeAdapter;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_not_arrange);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        hintTv = (TextView) findViewById(R.id.tv_hint);
        notArrangeLv = (ListViewScroll) findViewById(R.id.lv_not_arrange);

        // The loop adds the single object c ten times, so the adapter receives ten entries that
        // are all the same instance, and a change to c would show in every one of them.
        clockInPeopleInfos = new ArrayList<>();
        ClockInPeopleInfo c = new ClockInPeopleInfo();
        for (int i = 0; i < 10; i++) {
            clockInPeopleInfos.add(c);
        }

        // The adapter is attached only after the list is filled, so it sees all ten entries from
        // the start.
        notArrangeAdapter = new NotArrangeAdapter(this, clockInPeopleInfos);

        notArrangeLv.setAdapter(notArrangeAdapter);
    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    @Override
    protected String setTitleString() {
        return "未排班";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }


}
