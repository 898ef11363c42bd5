/*
 * Builds a five-page tabbed pager of work report lists. The day, week and month fragments get a
 * "class" argument that names their list action, while the task and mine fragments get no
 * arguments. The TabLayout is bound to the pager and then relabelled, so the title order must
 * match the order in which pages are added.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.fragment.DailyListFragment;
import com.mobile.cloudcubic.home.coordination.workplan.news.fragment.MineListFragment;
import com.mobile.cloudcubic.home.coordination.workplan.news.fragment.MissionListFragment;
import com.mobile.cloudcubic.home.coordination.workplan.news.fragment.MonthListFragment;
import com.mobile.cloudcubic.home.coordination.workplan.news.fragment.WeekListFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作汇报: the hub of the workplan lists. Its tabs follow the "index" each list answers to in its
 * search events: 0 日报, 1 周报, 2 月报, 3 任务, 4 我的; each report list reads its action from "class".
 */
public class WorkReportActivity extends BaseFragmentActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_coordination_news_home);
        List<Fragment> pages = new ArrayList<>();
        pages.add(list(new DailyListFragment(), "dailylist"));
        pages.add(list(new WeekListFragment(), "weeklylist"));
        pages.add(list(new MonthListFragment(), "monthlylist"));
        pages.add(new MissionListFragment());
        pages.add(new MineListFragment());
        ViewPager pager = (ViewPager) findViewById(R.id.vp_report);
        pager.setAdapter(new ReportFragmentAdapter(getSupportFragmentManager(), pages));
        TabLayout tabs = (TabLayout) findViewById(R.id.tab_layout);
        tabs.setupWithViewPager(pager);
        String[] titles = {"日报", "周报", "月报", "任务", "我的"};
        // setupWithViewPager creates the tabs from the adapter, and these labels then overwrite
        // theirs. getTabAt needs five tabs to exist.
        for (int i = 0; i < titles.length; i++) tabs.getTabAt(i).setText(titles[i]);
    }

    /**
     * The arguments are set before the fragment is handed to the pager, which Android requires,
     * since setArguments cannot be called once a fragment is added.
     */
    private static Fragment list(Fragment f, String className) {
        Bundle b = new Bundle();
        b.putString("class", className);
        f.setArguments(b);
        return f;
    }

    @Override
    protected String setTitleString() {
        return "工作汇报";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * This screen sends no requests, so both callbacks are left empty.
     */
    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
