/*
 * Builds the all-reports screen: four ReportFragment pages, each given a "class" argument naming
 * the list it should show, are placed in a ViewPager through ReportFragmentAdapter, and a
 * TabLayout is linked to that pager. Tab titles are then set by position, so the tabs depend on
 * the pages being created and added in the fixed order daily, weekly, monthly, task.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReportFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇报 所有fragment
 */
public class AllFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager reportVp;
    private List<Fragment> reportFragments = new ArrayList<>();
    private ReportFragmentAdapter fragmentAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.home_workreport_all_fragment, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout);
        reportVp = (ViewPager) v.findViewById(R.id.vp_report);
        ArrayList<String> strings = new ArrayList<>();
        strings.add("dailylist");
        strings.add("weeklylist");
        strings.add("monthlylist");
        strings.add("tasklist");
        // Each page gets its own Bundle carrying the list key from strings at the same index, so a
        // page's kind is fixed by its position in that list.
        for (int i = 0; i < strings.size(); i++) {
            ReportFragment reportFragment = new ReportFragment();
            Bundle bundle = new Bundle();
            bundle.putString("class",strings.get(i));
            reportFragment.setArguments(bundle);
            bundle.putInt("type",0);
            reportFragments.add(reportFragment);
        }
        fragmentAdapter = new ReportFragmentAdapter(getChildFragmentManager(), reportFragments);
        reportVp.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(reportVp);
        // Titles are set by index after setupWithViewPager has created the tabs; indices 0 to 3
        // follow the order of strings above, so any change to that list's size or order must be
        // mirrored here, since getTabAt returns null for an index with no tab.
        tabLayout.getTabAt(0).setText("日报");
        tabLayout.getTabAt(1).setText("周报");
        tabLayout.getTabAt(2).setText("月报");
        tabLayout.getTabAt(3).setText("任务");
        // Called last, once all four tabs exist and carry their titles.
        ReportUtils.reflex(tabLayout, 12);
    }
}
