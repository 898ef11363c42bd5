/*
 * Shows one department's sub-departments and members as two lists, both filled from a single POST
 * keyed by department id. The department id, the title and a mode value passed to both adapters
 * come from the launching intent. A sticky SelectListInfo event supplies choices made earlier, and
 * while the response is parsed any entry whose id appears there is marked selected on top of the
 * server's default flag. The event registration made in onCreateView is removed in onDestroy.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyDepartmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.PersonnelInfoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class DeailDepartmentActivity extends BaseActivity {
    private String titleName;
    /**
     * type is handed unchanged to both adapters, and departId is sent as the departmentid
     * parameter, defaulting to 0 when the intent lacks it.
     */
    private int type,departId;
    /**
     * Backing lists given to the adapters; onSuccess appends parsed rows to these same objects and
     * then notifies the adapters.
     */
    private ArrayList<DepartmentInfo> departmentInfoList = new ArrayList<DepartmentInfo>();
    /**
     * Earlier selections from the sticky event. They start empty, so with no event the server's
     * isdefault flags alone decide selection.
     */
    private ArrayList<DepartmentInfo> lastDepartmentInfo = new ArrayList<DepartmentInfo>();
    private ArrayList<PersonnelInfo> personnelInfoList = new ArrayList<PersonnelInfo>();
    private ArrayList<PersonnelInfo> lastPersonnelInfo = new ArrayList<PersonnelInfo>();

    private SearchView searchView;
    private ListViewScroll departmentLv,departmentPersonnelLv;

    private DailyDepartmentAdapter departmentAdapter;
    private PersonnelInfoAdapter personnelInfoAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_depart_detail);
        titleName = getIntent().getStringExtra("titleName");
        type = getIntent().getIntExtra("type", 0);
        departId = getIntent().getIntExtra("departId", 0);
        setTitleString();
        // Registering as sticky replays the last posted SelectListInfo into onEventMainThread, so
        // earlier choices can be known before the user list arrives.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
        // initViews must run first, because the response to initData's request writes into the
        // lists the adapters were given there.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling this finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the previous-selection lists by reference. They are read only while the 732
     * response is parsed, so an event arriving after that changes nothing already shown.
     */
    public void onEventMainThread(SelectListInfo selectListInfo) {
        lastDepartmentInfo = selectListInfo.selectDepartmentList;
        lastPersonnelInfo = selectListInfo.selectPersonnelList;
    }



    /**
     * 初始化页面数据
     */
    private void initData() {
        // The loading dialog is closed again in both onSuccess and onFailure.
        setLoadingDiaLog(true);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("departmentid",departId+"");
        // 732 is the request code that onSuccess checks before parsing this response.
        _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=userlist", 732, hashMap, this);
    }

    private void initViews() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {

            }
        });

        departmentLv = (ListViewScroll) findViewById(R.id.lv_department);
        departmentPersonnelLv = (ListViewScroll) findViewById(R.id.lv_department_personnel);



        // The adapters receive these list objects, and onSuccess fills the same objects before
        // calling notifyDataSetChanged.
        departmentAdapter = new DailyDepartmentAdapter(this,departmentInfoList,false,type);
        personnelInfoAdapter = new PersonnelInfoAdapter(this,personnelInfoList,false,type);

        departmentLv.setAdapter(departmentAdapter);
        departmentPersonnelLv.setAdapter(personnelInfoAdapter);

    }


    @Override
    public void onSuccess(String result, int type) {
        Log.e("onSuccess", "onSuccess: "+ result);
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
        else {
            if (type==732) {
                JSONObject object = jsonObject.getJSONObject("data");

                // rows inside data become the department list, and userList becomes the personnel
                // list.
                JSONArray rowsArray = object.getJSONArray("rows");
                for (int i = 0; i < rowsArray.size(); i++) {
                    JSONObject obj = rowsArray.getJSONObject(i);
                    DepartmentInfo departmentInfo = new DepartmentInfo();
                    departmentInfo.id = obj.getIntValue("id");
                    departmentInfo.name = obj.getString("name");
                    departmentInfo.personCount = obj.getIntValue("personCount");
                    departmentInfo.isdefault = obj.getIntValue("isdefault");
                    // Selection starts from the server flag, and a match in the earlier selections
                    // can only turn it on. Example: a row with id 5 and isdefault 0 is selected
                    // when lastDepartmentInfo holds id 5, while a row with isdefault 1 stays
                    // selected even if that list lacks it.
                    departmentInfo.selectStatus = departmentInfo.isdefault != 0;
                    if (lastDepartmentInfo.size() > 0) {
                        for (int j = 0; j < lastDepartmentInfo.size(); j++) {
                            if (lastDepartmentInfo.get(j).id == departmentInfo.id) {
                                departmentInfo.selectStatus = true;
                                break;
                            }
                        }
                    } else {
                        departmentInfo.selectStatus = departmentInfo.isdefault != 0;
                    }
                    // Rows are appended without clearing, so the lists reflect the single request
                    // made from onCreate.
                    departmentInfoList.add(departmentInfo);
                }
                departmentAdapter.notifyDataSetChanged();

                JSONArray userListArray = object.getJSONArray("userList");
                for (int i = 0; i < userListArray.size(); i++) {
                    JSONObject obj = userListArray.getJSONObject(i);
                    PersonnelInfo personnelInfo = new PersonnelInfo();
                    personnelInfo.userName = obj.getString("userName");
                    personnelInfo.headUrl = obj.getString("headUrl");
                    personnelInfo.companyName = obj.getString("companyName");
                    personnelInfo.id = obj.getIntValue("id");
                    personnelInfo.isdefault = obj.getIntValue("isdefault");
                    // Same rule as for departments: the default flag comes first, then any id
                    // match in lastPersonnelInfo marks the person selected.
                    personnelInfo.selectStatus = personnelInfo.isdefault!=0;
                   if (lastPersonnelInfo.size()>0){
                       for (int j = 0; j < lastPersonnelInfo.size(); j++) {
                           if (lastPersonnelInfo.get(j).id==personnelInfo.id){
                               personnelInfo.selectStatus = true;
                               break;
                           }
                       }
                   }else {
                       personnelInfo.selectStatus = personnelInfo.isdefault!=0;
                   }
                    personnelInfoList.add(personnelInfo);
                }
                personnelInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        // A failed request leaves both lists empty and shows a short toast.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected String setTitleString() {
        // Returns the intent's titleName, which is null when that extra is absent.
        return titleName;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }
}
