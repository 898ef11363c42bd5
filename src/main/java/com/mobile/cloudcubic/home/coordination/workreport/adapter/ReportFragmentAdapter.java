/*
 * Supplies the fragments for the work-report category pages by handing them straight to
 * AppFragmentAdapter.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;

import java.util.List;

/**
 * 工作汇报各分类页（ViewPager）的 Fragment 适配器，一个 Fragment 一页
 */
public class ReportFragmentAdapter extends AppFragmentAdapter {

    /**
     * Adds no behaviour of its own, so all paging logic lives in AppFragmentAdapter.
     */
    public ReportFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
