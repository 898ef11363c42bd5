/*
 * Shows clocked-in people in a list and a horizontal row of tabs, both filled in initViews: the
 * list with ten references to one empty ClockInPeopleInfo, the tabs with ten references to one
 * TabInfo labelled 打卡(100). Tapping a person starts CalendarCheckOnWorkActivity. Tapping the
 * company classification row opens a wheel dialog of department names anchored to the bottom of
 * the screen. The dialog is built on first use, kept in alertDialog and reshown afterwards, and
 * its confirm button closes it through the same onClick.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.CalendarCheckOnWorkActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.PeopleInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.TabInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.TabInfo;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打卡人员Fragment
 */

public class ClockAlreadyFragment extends Fragment implements TabInfoAdapter.ITabClickListener, View.OnClickListener {

    private ListViewScroll peopleInfoLv;
    private List<ClockInPeopleInfo> clockInPeopleInfos;
    private PeopleInfoAdapter peopleInfoAdapter;
    private RecyclerView tabRecyv;
    private List<TabInfo> tabinfoList;
    private TabInfoAdapter tabInfoAdapter;
    private LinearLayout dateSelectLy;
    private LinearLayout companyClassifyLy;
    /**
     * Both are created together in showSelectCompanyDialog; alertDialog stays null until the first
     * tap on the classification row, and onClick uses that null to choose between building and
     * reshowing.
     */
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_coordination_attendance_statistice_clock_already, null);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        peopleInfoLv = (ListViewScroll) v.findViewById(R.id.lv_people_info);
        tabRecyv = (RecyclerView) v.findViewById(R.id.recyv_tab);
        dateSelectLy = (LinearLayout) v.findViewById(R.id.line_date_select);
        companyClassifyLy = (LinearLayout) v.findViewById(R.id.line_company_classify);
        // This fragment handles both rows' clicks in onClick, together with the dialog's confirm
        // button.
        dateSelectLy.setOnClickListener(this);
        companyClassifyLy.setOnClickListener(this);

        clockInPeopleInfos = new ArrayList<>();
        // One instance is added ten times, so every row shares the same object and a change to it
        // shows in all ten rows.
        ClockInPeopleInfo c = new ClockInPeopleInfo();
        for (int i = 0; i < 10; i++) {
            clockInPeopleInfos.add(c);
        }

        peopleInfoAdapter = new PeopleInfoAdapter(getContext(), clockInPeopleInfos);
        peopleInfoLv.setAdapter(peopleInfoAdapter);

        tabinfoList = new ArrayList<TabInfo>();
        // As with the people list, all ten tabs share this one TabInfo and its label.
        TabInfo tab = new TabInfo();
        tab.tabString = "打卡(100)";
        for (int i = 0; i < 10; i++) {
            tabinfoList.add(tab);
        }

        tabInfoAdapter = new TabInfoAdapter(getContext(), tabinfoList);
        LinearLayoutManager lineLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tabRecyv.setLayoutManager(lineLayoutManager);
        tabRecyv.setAdapter(tabInfoAdapter);
        // Tab taps come back to this fragment through tabClick.
        tabInfoAdapter.addITabClick(this);

        peopleInfoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is not passed on, so every row opens the same screen without
                // extras.
                Intent intent = new Intent(getActivity(), CalendarCheckOnWorkActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void tabClick(int position) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This case can only be reached after showSelectCompanyDialog has registered this
            // listener on tv_confirm, and by then alertDialog has been set.
            case R.id.tv_confirm:
                alertDialog.dismiss();
                break;
            case R.id.line_company_classify:
                // The dialog is built on the first tap and only reshown later, so the same wheel
                // view, with its state, is reused.
                if (alertDialog == null) {
                    showSelectCompanyDialog();
                } else {
                    alertDialog.show();
                }
                break;
        }
    }

    private ArrayList<String> getHourData() {
        // Wheel entries: the whole company first, then three departments (development, sales,
        // implementation).
        ArrayList<String> list = new ArrayList<>();
        list.add("全公司");
        list.add("开发");
        list.add("销售");
        list.add("实施");

        return list;
    }

    private void showSelectCompanyDialog() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.home_coordination_attendance_statistice_wheel_view, null);
        WheelView wheelView = (WheelView) v.findViewById(R.id.wheelView);
        TextView confirmTv = (TextView) v.findViewById(R.id.tv_confirm);
        // The confirm button leads to onClick's tv_confirm case.
        confirmTv.setOnClickListener(this);

        wheelView.setData(getHourData());
        wheelView.setCyclic(true);
        wheelView.setItemNumber(3);
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {

            }

            @Override
            public void selecting(int id, String text) {

            }
        });


        builder = new AlertDialog.Builder(getContext(), R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // setContentView comes after show() because AlertDialog installs its own layout when it is
        // first shown, and that layout would replace a view set earlier.
        alertDialog.setContentView(v);
        // The window is anchored to the bottom edge and widened to match its parent, giving an
        // action-sheet layout.
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }
}
