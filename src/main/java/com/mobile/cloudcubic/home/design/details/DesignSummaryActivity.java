/*
 * Hosts three pages for one design project in a ViewPager, in a fixed order: measurement, contract
 * and delay. Each page gets the same "projectId". Three tab labels line up with the pages by
 * index. A tap on a tab moves the pager, and a page change recolours the tabs, so the two stay in
 * step whichever way the page changes. The pager is also kept in a static field so other screens
 * can switch pages, and that field is cleared when this activity is destroyed.
 */
package com.mobile.cloudcubic.home.design.details;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.design.details.fragment.ContractFragment;
import com.mobile.cloudcubic.home.design.details.fragment.DesignDelayFragment;
import com.mobile.cloudcubic.home.design.details.fragment.MeasureFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计概要：一个设计项目（"projectId"）的测量、合同、延期分页
 */
public class DesignSummaryActivity extends BaseFragmentActivity {

    /**
     * 概要分页，设计动态列表据此切换页面；未打开时为 null
     */
    public static ViewPager mPager;

    /**
     * The label at index i belongs to the page at index i, so the tab order must follow the order
     * in which the fragments are added.
     */
    private TextView[] tabs;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_summary_activity);
        int projectId = getIntent().getIntExtra("projectId", 0);
        List<Fragment> fragments = new ArrayList<Fragment>();
        // Adding order sets the page index: 0 measurement, 1 contract, 2 delay, matching tab0 to
        // tab2.
        fragments.add(MeasureFragment.newInstance(projectId));
        fragments.add(ContractFragment.newInstance(projectId));
        fragments.add(DesignDelayFragment.newInstance(projectId));
        tabs = new TextView[]{(TextView) findViewById(R.id.design_summary_tab0), (TextView) findViewById(R.id.design_summary_tab1),
                (TextView) findViewById(R.id.design_summary_tab2)};
        mPager = (ViewPager) findViewById(R.id.design_summary_pager);
        // 分页只在显示时加载（SingleBaseFragment），保留全部页面免得来回切换时重复加载
        mPager.setOffscreenPageLimit(fragments.size());
        mPager.setAdapter(new AppFragmentAdapter(getSupportFragmentManager(), fragments));
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the loop index is taken, because the click listener needs a fixed
            // value for each tab.
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(page);
                }
            });
        }
        // Swipes reach onPageSelected too, so the tab colours follow the page even when no tab was
        // tapped.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // Page 0 is already showing when the adapter is set, and onPageSelected does not fire for
        // it, so the first tab is coloured by hand.
        showTab(0);
    }

    private void showTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Only the selected tab is blue and the rest are gray; for example position 1 colours
            // tab1 blue and tabs 0 and 2 gray.
            tabs[i].setTextColor(i == position ? getResources().getColor(R.color.colorblue) : Color.GRAY);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field after destruction keeps callers that check for null from using
        // a pager that is no longer shown.
        mPager = null;
    }

    @Override
    protected String setTitleString() {
        return "设计概要";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * This activity sends no requests of its own, so both network callbacks are left empty.
     */
    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
