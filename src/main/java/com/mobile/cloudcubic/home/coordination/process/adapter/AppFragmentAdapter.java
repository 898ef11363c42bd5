/*
 * Pages a ViewPager over a list of fragments, one page per entry, in list order.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 页面适配器，一个 Fragment 一页
 */
public class AppFragmentAdapter extends FragmentPagerAdapter {
	/**
	 * Kept by reference, not copied, so the caller's list decides page count and order.
	 */
	private List<Fragment> fragmentList;

	public AppFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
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
