/*
 * Shows clock-in details as two ViewPager pages, clocked-in and not clocked-in, each a
 * ClockAlreadyFragment, with a radio group above them and an indicator view per page. The radio
 * group and the pager stay in step both ways: checking a button moves the pager, and a page change
 * checks the matching button. Both paths also set which of clickViews and clickViewn is visible.
 * initViews attaches the listeners, then initData attaches the adapter.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.StatisticePagerAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.ClockAlreadyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:打卡明细
 */

public class StatisticeDetailActivity extends BaseFragmentActivity {

    private RadioGroup readioGroup;

    private View clickViews;
    private View clickViewn;

    private StatisticePagerAdapter statisticeAdapter;
    private List<Fragment> fragmentList;

    private ViewPager viewPagerClockIn;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_statistice_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
        // initData uses viewPagerClockIn, which initViews assigns, so these two calls must stay in
        // this order.
        initData();
    }

    private void initViews() {
        clickViews = findViewById(R.id.click_in_bottom_s);
        clickViewn = findViewById(R.id.click_in_bottom_n);
        readioGroup = (RadioGroup) findViewById(R.id.radio_group);
        viewPagerClockIn = (ViewPager) findViewById(R.id.vp_click_in);

        // The two-way sync cannot loop. setCurrentItem on the page already shown does not fire
        // onPageSelected, and RadioGroup.check with the already-checked id returns without calling
        // this listener again. For example, tapping the second button moves to page 1,
        // onPageSelected(1) checks that same button, and the chain stops there.
        readioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_clock_in_s://已打卡
                        clickViews.setVisibility(View.VISIBLE);
                        clickViewn.setVisibility(View.INVISIBLE);
                        viewPagerClockIn.setCurrentItem(0);
                        break;
                    case R.id.rb_clock_in_n://未打卡
                        clickViews.setVisibility(View.INVISIBLE);
                        clickViewn.setVisibility(View.VISIBLE);
                        viewPagerClockIn.setCurrentItem(1);
                        break;
                }
            }
        });

        viewPagerClockIn.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the second, not-clocked-in page.
                if (position == 0) {
                    readioGroup.check(R.id.rb_clock_in_s);
                    clickViews.setVisibility(View.VISIBLE);
                    clickViewn.setVisibility(View.INVISIBLE);
                } else {
                    readioGroup.check(R.id.rb_clock_in_n);
                    clickViews.setVisibility(View.INVISIBLE);
                    clickViewn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initData() {
        // Index 0 backs the clocked-in button and index 1 the not-clocked-in button. This order
        // must match the setCurrentItem calls above and the position test in onPageSelected.
        fragmentList = new ArrayList<>();
        fragmentList.add(new ClockAlreadyFragment());
        fragmentList.add(new ClockAlreadyFragment());
        statisticeAdapter = new StatisticePagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPagerClockIn.setAdapter(statisticeAdapter);
    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    @Override
    protected String setTitleString() {
        return "打卡明细";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }
}
