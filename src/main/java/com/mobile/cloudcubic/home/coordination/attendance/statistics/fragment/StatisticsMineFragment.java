/*
 * Builds a personal attendance screen from an ExpandableListView of ten sample PersonInfo groups.
 * Taps on the rank row and on the calendar icon each open an activity. initViews builds the group
 * data before the adapter is attached. A group-expand listener keeps at most one group open by
 * collapsing every other open group whenever one expands.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.CalendarCheckOnWorkActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.RankListActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.PersonageExpandAdapger;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.InfoList;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.PersonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:我的
 */

public class StatisticsMineFragment extends Fragment implements View.OnClickListener{
    private TextView clockInRankTv;
    private ImageView calendarIv;
    /**
     * Groups for the expandable list, owned by this fragment and passed to the adapter on
     * creation.
     */
    private List<PersonInfo> personInfoList;
    private ExpandableListView expandView;
    private PersonageExpandAdapger personageExpandAdapger;
    private RelativeLayout rankReal;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_coordination_attendance_mine_statistics,null);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        clockInRankTv = (TextView) v.findViewById(R.id.tv_clock_in_rank);
        calendarIv = (ImageView) v.findViewById(R.id.iv_calendar);
        rankReal= (RelativeLayout) v.findViewById(R.id.real_rank);
        rankReal.setOnClickListener(this);
        calendarIv.setOnClickListener(this);
        personInfoList=new ArrayList<>();
        // Ten groups, each labelled "出勤" and "31天", each with three children.
        for (int i=0;i<10;i++){
            PersonInfo p= new PersonInfo("出勤","31天");
            List<InfoList> infos=new ArrayList<>();
            InfoList infolist = new InfoList();
            infolist.clockInExplain="迟到1111";
            infolist.clockInTime="20171717";
            // The same InfoList object is added three times, so all three children of a group are
            // one instance and a change to one shows in all three.
            for (int j=0;j<3;j++){
                infos.add(infolist);
            }
            p.infoLists = infos;
            personInfoList.add(p);
        }
        expandView= (ExpandableListView)v.findViewById(R.id.expand_listview);
        personageExpandAdapger = new PersonageExpandAdapger(getContext(),personInfoList);
        expandView.setAdapter(personageExpandAdapger);
        //点击展开其他的合并
        expandView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Walks every group index from the adapter's count; for example, with group 2
                // open, expanding group 5 collapses 2 and leaves only 5 open.
                for (int i = 0; i < expandView.getExpandableListAdapter().getGroupCount(); i++) {
                    if (expandView.isGroupExpanded(i) && i != groupPosition) {
                        expandView.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the rank row and the calendar icon get this listener; the rank row opens
        // RankListActivity and the icon opens CalendarCheckOnWorkActivity.
        switch (view.getId()){
            case R.id.real_rank:
                Intent rankIntent = new Intent(getContext(),RankListActivity.class);
                startActivity(rankIntent);
                break;
            case R.id.iv_calendar://到考勤日历
                Intent intent = new Intent(getContext(), CalendarCheckOnWorkActivity.class);
                startActivity(intent);
                break;
        }
    }


}
