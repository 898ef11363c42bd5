/*
 * Lists clock-in people in a scroll-embedded list and opens PersonageStatisticsActivity for any
 * tapped row. The company-classify bar opens a bottom-docked dialog holding a cyclic wheel of
 * company groups. The dialog is built on the first tap, kept in fields and shown again on later
 * taps. Its confirm text dismisses it through the activity's shared click handler.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.PeopleInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ClockInClassifyDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListViewScroll peopleInfoLv;
    private List<ClockInPeopleInfo> clockInPeopleInfos;
    private PeopleInfoAdapter peopleInfoAdapter;
    private LinearLayout dateSelectLy, companyClassifyLy;
    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_clock_info_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        peopleInfoLv = (ListViewScroll) findViewById(R.id.lv_people_info);
        dateSelectLy = (LinearLayout) findViewById(R.id.line_date_select);
        companyClassifyLy = (LinearLayout) findViewById(R.id.line_company_classify);
        dateSelectLy.setOnClickListener(this);
        companyClassifyLy.setOnClickListener(this);
        // The list gets ten references to one ClockInPeopleInfo, so all ten rows bind the same
        // object.
        clockInPeopleInfos = new ArrayList<>();
        ClockInPeopleInfo c = new ClockInPeopleInfo();
        for (int i = 0; i < 10; i++) {
            clockInPeopleInfos.add(c);
        }
        peopleInfoAdapter = new PeopleInfoAdapter(this, clockInPeopleInfos);
        peopleInfoLv.setAdapter(peopleInfoAdapter);
        peopleInfoLv.setOnItemClickListener(this);

    }

    @Override
    public void onSuccess(String result, int what) {

    }

    @Override
    public void onFailure(Object object, int what) {

    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position and id are not passed on, so every row opens the same screen with an empty
        // intent.
        Intent intent = new Intent(this, PersonageStatisticsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This case is reached only after showSelectCompanyDialog has run, since tv_confirm
            // lives in the dialog's view and is wired there. That is why alertDialog is non-null
            // here.
            case R.id.tv_confirm:
                alertDialog.dismiss();
                break;
            case R.id.line_company_classify:
                // The first tap builds the dialog. Later taps reuse the same dialog and wheel view
                // instead of inflating new ones.
                if (alertDialog == null) {
                    showSelectCompanyDialog();
                } else {
                    alertDialog.show();
                }
                break;

        }
    }

    /**
     * 获取公司
     */
    private ArrayList<String> getHourData() {
        // Four fixed labels, fed to the wheel in this order.
        ArrayList<String> list = new ArrayList<String>();
        list.add("全公司");
        list.add("开发");
        list.add("销售");
        list.add("实施");
        return list;
    }

    /**
     * 选择公司分类
     */
    private void showSelectCompanyDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.home_coordination_attendance_statistice_wheel_view, null);
        WheelView wheelView = (WheelView) v.findViewById(R.id.wheelView);
        TextView confirmTv = (TextView) v.findViewById(R.id.tv_confirm);
        // The activity is the confirm listener, so the tap lands in the tv_confirm case of
        // onClick.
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

        builder = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle);
        // The dialog uses the ActionSheetDialogStyle theme, and a touch outside it cancels it.
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier. The window attributes are then applied
        // to the shown window.
        alertDialog.show();
        alertDialog.setContentView(v);
        Window dialogWindow = alertDialog.getWindow();
        // Bottom gravity together with a MATCH_PARENT width docks the dialog full-width along the
        // bottom edge of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }
}
