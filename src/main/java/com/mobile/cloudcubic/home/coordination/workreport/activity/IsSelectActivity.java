/*
 * Displays the departments and people already chosen, taken from a sticky SelectListInfo event,
 * with the search bar hidden. The intent's type only picks the screen title, and the adapters are
 * always built with mode 0. Tapping tv_check opens AddReportActivity. The event registration made
 * in onCreateView is removed in onDestroy.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyDepartmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.PersonnelInfoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public class IsSelectActivity extends BaseActivity implements View.OnClickListener {
    private final  String TAG ="IsSelectActivity";
    private int type;
    private String titleName;
    private ArrayList<DepartmentInfo> departmentInfoList = new ArrayList<DepartmentInfo>();
    private ArrayList<PersonnelInfo> personnelInfoList = new ArrayList<PersonnelInfo>();

    private SearchView searchView;
    private ListViewScroll departmentLv,departmentPersonnelLv;
    private TextView checkTv;

    private DailyDepartmentAdapter departmentAdapter;
    private PersonnelInfoAdapter personnelInfoAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_select_people);
        // A missing type defaults to 1. Type 6 gets its own title, while type 2 and any unlisted
        // value share one title.
        type = getIntent().getIntExtra("type", 1);
        switch (type){
            case 1:
                titleName = "已选可见人员";
                break;
            case 6:
                titleName = "已选执行人员";
                break;
            case 2:
                titleName = "已选抄送人员";
                break;
            default:
                titleName = "已选抄送人员";
                break;
        }
        setTitleString();
        // Sticky registration delivers the last posted SelectListInfo immediately, replacing both
        // list fields.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // initView hands the adapters whatever lists the fields hold at this point, so the sticky
        // event must have been delivered before this call for its lists to be shown.
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Swaps in the event's lists by reference. Adapters built earlier keep the list objects they
     * were given.
     */
    public void onEventMainThread(SelectListInfo selectListInfo) {
        departmentInfoList = selectListInfo.selectDepartmentList;
        personnelInfoList = selectListInfo.selectPersonnelList;
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setVisibility(View.GONE);

        checkTv = (TextView) findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);

        departmentLv = (ListViewScroll) findViewById(R.id.lv_department);
        departmentPersonnelLv = (ListViewScroll) findViewById(R.id.lv_department_personnel);

        // Mode 0 is passed regardless of this screen's type.
        departmentAdapter = new DailyDepartmentAdapter(this,departmentInfoList,false,0);
        personnelInfoAdapter = new PersonnelInfoAdapter(this,personnelInfoList,false,0);

        departmentLv.setAdapter(departmentAdapter);
        departmentPersonnelLv.setAdapter(personnelInfoAdapter);

    }

    @Override
    public void onSuccess(String result, int type) {

    }

    @Override
    public void onFailure(Object error, int type) {

    }

    @Override
    protected String setTitleString() {
        return titleName;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_check:
                // Starts AddReportActivity with no extras and leaves this screen open underneath.
                Intent toAddReport = new Intent(IsSelectActivity.this,AddReportActivity.class);
                startActivity(toAddReport);
                break;

        }
    }
}
