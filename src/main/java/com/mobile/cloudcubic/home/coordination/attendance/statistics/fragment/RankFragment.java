/*
 * Shows a ranking list through RankAdapter, which initViews fills with ten references to one empty
 * ClockInPeopleInfo. Taps on the network-error row go to this fragment's onClick.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.RankAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行fragment
 */

public class RankFragment extends Fragment implements View.OnClickListener {

    private ListViewScroll rankLv;
    private List<ClockInPeopleInfo> clockInPeopleInfos;
    private RankAdapter rankAdapter;
    private LinearLayout intnetErrorLin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_coordination_attendance_statistice_rank_frament, null);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        rankLv = (ListViewScroll) v.findViewById(R.id.lv_rank);
        intnetErrorLin = (LinearLayout) v.findViewById(R.id.line_intnet_error);

        // Taps on the error row go to onClick, which switches on the view id.
        intnetErrorLin.setOnClickListener(this);

        clockInPeopleInfos = new ArrayList<>();
        // One shared instance fills all ten rows, so the list shows ten identical entries and a
        // change to it affects every row.
        ClockInPeopleInfo c = new ClockInPeopleInfo();
        for (int i = 0; i < 10; i++) {
            clockInPeopleInfos.add(c);
        }

        // The adapter gets the list itself, so rows follow any later changes to clockInPeopleInfos
        // once the adapter is refreshed.
        rankAdapter = new RankAdapter(getContext(), clockInPeopleInfos);
        rankLv.setAdapter(rankAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
