/*
 * Shows the attendance ranking screen: a three-way tab strip for early leave, overtime and
 * lateness above a two-page ViewPager of RankFragment pages for the daily and monthly lists. Tab
 * taps only restyle the strip and its two divider lines. The pager moves either by swiping or
 * through the daily and monthly radio buttons and their frames, which call setCurrentItem. Both
 * routes end in onPageSelected, which sets the buttons' checked state and which indicator view is
 * visible.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.StatisticePagerAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.RankFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:排行榜
 */

public class RankListActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView earlyTv;//早退
    private TextView harwWorkingTv;//加班
    private TextView lateTv;//迟到

    private View line1;
    private View line2;

    /**
     * clickViews is shown for page 0 and clickViewn for page 1; after any page change exactly one
     * of them is visible.
     */
    private View clickViews;
    private View clickViewn;

    private ViewPager rankVp;

    private RadioButton dailyRb;
    private RadioButton monthRb;

    private FrameLayout dailyFrame;
    private FrameLayout monthFrame;

    private StatisticePagerAdapter statisticeAdapter;
    private List<Fragment> fragmentList;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_statistice_rank_list);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        earlyTv = (TextView) findViewById(R.id.tv_early);
        harwWorkingTv = (TextView) findViewById(R.id.tv_hard_wroking);
        lateTv = (TextView) findViewById(R.id.tv_late);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        // Only line1 is hidden here; line2 keeps its layout visibility until a tab is tapped.
        line1.setVisibility(View.INVISIBLE);
        rankVp = (ViewPager) findViewById(R.id.vp_rank);
        dailyRb = (RadioButton) findViewById(R.id.rb_daily);
        monthRb = (RadioButton) findViewById(R.id.rb_month);
        dailyFrame = (FrameLayout) findViewById(R.id.frame_daily);
        monthFrame = (FrameLayout) findViewById(R.id.frame_month);
        clickViews = findViewById(R.id.click_in_bottom_s);
        clickViewn = findViewById(R.id.click_in_bottom_n);

        rankVp.addOnPageChangeListener(this);
        dailyRb.setOnClickListener(this);
        monthRb.setOnClickListener(this);
        dailyFrame.setOnClickListener(this);
        monthFrame.setOnClickListener(this);


        earlyTv.setOnClickListener(this);
        harwWorkingTv.setOnClickListener(this);
        lateTv.setOnClickListener(this);

        // Index 0 is the daily list and index 1 the monthly one. This must match the
        // setCurrentItem calls in onClick and the cases in onPageSelected.
        fragmentList = new ArrayList<>();
        fragmentList.add(new RankFragment());
        fragmentList.add(new RankFragment());

        statisticeAdapter = new StatisticePagerAdapter(getSupportFragmentManager(), fragmentList);
        rankVp.setAdapter(statisticeAdapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each tab case sets both divider lines, clears all three tabs, then highlights the
            // tapped one; clearing must come first or it would wipe the new highlight. Overtime
            // hides both lines, late shows only line1, and early shows only line2.
            case R.id.tv_hard_wroking://加班
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                clearBackGround();
                harwWorkingTv.setBackgroundColor(getResources().getColor(R.color.white));
                harwWorkingTv.setTextColor(getResources().getColor(R.color.colorTitleBar));
                break;
            case R.id.tv_late://迟到
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
                clearBackGround();
                // The outer tabs get left- and right-shaped white drawables, while the middle
                // overtime tab gets a plain white colour.
                lateTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifamewhite_right));
                lateTv.setTextColor(getResources().getColor(R.color.colorTitleBar));
                break;
            case R.id.tv_early://早退
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                clearBackGround();
                earlyTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifamewhite_left));
                earlyTv.setTextColor(getResources().getColor(R.color.colorTitleBar));
                break;
            // A frame and its radio button share one branch, so a tap on either moves the pager.
            // Unchecking the other button happens in onPageSelected, and only if the page actually
            // changes.
            case R.id.frame_daily://日榜
            case R.id.rb_daily:
                rankVp.setCurrentItem(0);
                break;
            case R.id.frame_month://月榜
            case R.id.rb_month:
                rankVp.setCurrentItem(1);
                break;

        }
    }

    //设置选中时背景色为null
    private void clearBackGround() {
        // Resets all three tabs to no background and white text, so only the tab styled after this
        // call looks selected.
        earlyTv.setBackgroundDrawable(null);
        harwWorkingTv.setBackgroundDrawable(null);
        lateTv.setBackgroundDrawable(null);
        earlyTv.setTextColor(Color.WHITE);
        harwWorkingTv.setTextColor(Color.WHITE);
        lateTv.setTextColor(Color.WHITE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs only when the selected page changes, whether by swipe or by setCurrentItem. Both
        // buttons are set by hand on each change so exactly one shows as checked. Positions other
        // than 0 and 1 change nothing.
        switch (position) {
            case 0:
                dailyRb.setChecked(true);
                monthRb.setChecked(false);
                clickViews.setVisibility(View.VISIBLE);
                clickViewn.setVisibility(View.INVISIBLE);
                break;
            case 1:
                dailyRb.setChecked(false);
                monthRb.setChecked(true);
                clickViews.setVisibility(View.INVISIBLE);
                clickViewn.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }
}
