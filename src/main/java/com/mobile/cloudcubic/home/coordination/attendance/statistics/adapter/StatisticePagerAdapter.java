/*
 * Serves pager pages from a caller-supplied fragment list, with the page count equal to the list
 * size.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 考勤统计页的分页适配器，按列表顺序显示各个页面
 */
public class StatisticePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public StatisticePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // The list is kept by reference rather than copied, so getItem and getCount always read
        // its current contents.
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
