/*
 * Hosts a five-tab pager of the user's own reports. The first four pages are ReportFragments, each
 * given a list name ("dailylist", "weeklylist", "monthlylist", "tasklist") and type 1, and the
 * fifth is a DraftFragment. The root view is inflated once and cached, then detached from its
 * parent in onDestroyView so it can be returned again.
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

public class MineFragment extends Fragment {
    private View v;
    private TabLayout tabLayout;
    private ViewPager reportVp;
    private List<Fragment> reportFragments = new ArrayList<>();
    private ReportFragmentAdapter fragmentAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (v == null) {
            // Inflated without a parent; the returned view is attached by the fragment framework.
            v = LayoutInflater.from(getActivity()).inflate(R.layout.home_workreport_all_fragment, null);
            initView();
        }
        return v;
    }

    private void initView() {
        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout);
        reportVp = (ViewPager) v.findViewById(R.id.vp_report);
        ArrayList<String> strings = new ArrayList<>();
        strings.add("dailylist");
        strings.add("weeklylist");
        strings.add("monthlylist");
        strings.add("tasklist");
        // Page order here must match the tab titles set below by index.
        for (int i = 0; i < strings.size(); i++) {
            ReportFragment reportFragment = new ReportFragment();
            Bundle bundle = new Bundle();
            bundle.putString("class", strings.get(i));
            bundle.putInt("type", 1);
            reportFragment.setArguments(bundle);
            reportFragments.add(reportFragment);
        }
        reportFragments.add(new DraftFragment());
        // The child fragment manager is used because the pages are nested inside this fragment.
        fragmentAdapter = new ReportFragmentAdapter(getChildFragmentManager(), reportFragments);
        reportVp.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(reportVp);
        // Titles are set only after setupWithViewPager, which creates one tab per adapter page;
        // getTabAt(4) exists only because five fragments were added.
        tabLayout.getTabAt(0).setText("日报");
        tabLayout.getTabAt(1).setText("周报");
        tabLayout.getTabAt(2).setText("月报");
        tabLayout.getTabAt(3).setText("任务");
        tabLayout.getTabAt(4).setText("草稿");
        ReportUtils.reflex(tabLayout, 12);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached view lets the next onCreateView return it without its old parent
        // still attached.
        if (v != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
