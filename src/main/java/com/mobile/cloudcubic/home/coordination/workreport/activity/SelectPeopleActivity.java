/*
 * Lets the user pick departments and people from a server-supplied list, for a purpose set by the
 * "type" intent extra. onCreate registers for sticky EventBus events, builds the views and calls
 * initData, whose response onSuccess turns into department and personnel rows; a CopyPeople list
 * received beforehand decides which rows start selected. The adapters report selection changes
 * back as SelectedInfo events, which keep the two selected lists and the head count up to date.
 * The confirm button posts those lists as a SelectListInfo and closes the screen; for types 3 to 5
 * it also opens NextLevelSettingActivity.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyDepartmentAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.PersonnelInfoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectedInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择人员
 */
public class SelectPeopleActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>{

    private final String TAG="SelectPeopleActivity";

    private int type;//判断是哪个页面跳转过来的 1可见人员 2抄送人员 3、4、5下级提醒人员 6执行人员
    private String titleName;//标题栏name
    /**
     * Selected head count: the number of selected people plus the personCount of every selected
     * department, recomputed on each SelectedInfo event and passed on as the "peopleCount" extra.
     */
    private int peopleCount;//人数

    private SearchView searchView;
    private PullToRefreshScrollView pullScrollview;
    private TextView isSelectTv,allcountTv,checkTv;
    private CheckBox checkAllCb;//全选
    private LinearLayout selectAllLine;//布局全选
    private ListViewScroll departmentLv,departmentPersonnelLv;//部门和人员列表
    private ArrayList<DepartmentInfo> departmentInfoList = new ArrayList<>();
    private DailyDepartmentAdapter departmentAdapter;
    private ArrayList<PersonnelInfo> personnelInfoList = new ArrayList<>();
    private PersonnelInfoAdapter personnelInfoAdapter;

    /**
     * Replaced wholesale by the sticky CopyPeople event; onSuccess preselects any department or
     * person whose id appears here, and uses server defaults only while it is empty.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<>();//选中的抄送人员
    private int allCount;//默认显示在列表右上角的总人数
    /**
     * Suffix appended to the request URL; an empty string requests the unfiltered list.
     */
    private String searchStr = "";

    private ArrayList<DepartmentInfo> selectDepartmentList = new ArrayList<>();//选中的部门列表
    private ArrayList<PersonnelInfo> selectPersonnelList = new ArrayList<>();//选中的人员列表
    private boolean isChildChange;//是否是子节点改变

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_add_people);
        // type must be set here before initView and initData run, since both branch on it; a
        // missing extra falls back to 2 (copy recipients).
        type=getIntent().getIntExtra("type",2);
        switch (type){
            case 1:
                titleName="选择可见人员";
                break;
            case 2:
                titleName="选择抄送人员";
                break;
            case 3:
            case 4:
            case 5:
                titleName="选择下级提醒人员";
                break;
            case 6:
                titleName="选择执行人员";
                break;
            default:
                titleName="选择抄送人员";
                break;
        }
        setTitleString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Sticky registration delivers the last posted CopyPeople list even though it was posted
        // before this screen existed, so preselection can be applied when the list arrives.
        EventBus.getDefault().registerSticky(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取控件初始化
     */
    private void initView() {
        searchView=(SearchView) findViewById(R.id.search_view);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // The search text arrives as a query fragment; the key is rewritten to "&keyWord="
                // before being appended to the URL and the list is reloaded with it.
                searchStr = editcon.replace("&keyword=","&keyWord=");
                initData();
            }
        });
        searchView.setHint("请输入关键字进行搜索");
        searchView.setVisibility(View.GONE);
        pullScrollview=(PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH,false);

        isSelectTv=(TextView) findViewById(R.id.tv_is_select);
        checkTv=(TextView) findViewById(R.id.tv_check);
        allcountTv=(TextView) findViewById(R.id.tv_all_count);
        checkAllCb=(CheckBox) findViewById(R.id.cb_check);

        departmentLv=(ListViewScroll) findViewById(R.id.lv_department);
        departmentPersonnelLv=(ListViewScroll) findViewById(R.id.lv_department_personnel);
        selectAllLine=(LinearLayout) findViewById(R.id.line_all_select);
        selectAllLine.setOnClickListener(this);
        isSelectTv.setOnClickListener(this);
        checkTv.setOnClickListener(this);

        // Types 3, 4 and 5 (subordinate reminders) pass false as the adapters' boolean flag; every
        // other type passes true.
        boolean isCanClick=false;
        if(type==3||type==4||type==5) {
            isCanClick=true;
        }

        departmentAdapter = new DailyDepartmentAdapter(this, departmentInfoList, !isCanClick,type);
        personnelInfoAdapter = new PersonnelInfoAdapter(this, personnelInfoList, !isCanClick,type);

        departmentLv.setAdapter(departmentAdapter);
        departmentPersonnelLv.setAdapter(personnelInfoAdapter);
        checkAllCb.setOnCheckedChangeListener(this);
    }

    /**
     * 加载请求数据
     */
    private void initData() {
        setLoadingDiaLog(true);
        String url;
        switch (type){
            case 3:
            case 4:
            case 5:
                // Reminder types use the "reminduser" action; all others use "userlist". Both
                // paths share request code 732, the only code onSuccess handles.
                url = "/newmobilehandle/newcalenderprogramme.ashx?action=reminduser"+searchStr;
                _Volley().volleyRequest_GET(url,732,this);
                break;
            default:
                url = "/newmobilehandle/newcalenderprogramme.ashx?action=userlist"+searchStr;
                HashMap<String, String> map= new HashMap<>();
                // Type 6 sends a POST with an empty form map; the other types send a plain GET of
                // the same URL.
                if(type==6){
                    _Volley().volleyStringRequest_POST(url,732,map,this);
                }else {
                    map.put("moudle",type+"");
                    _Volley().volleyRequest_GET(url,732,this);
                }
                break;
        }
    }


    /**
     * 成功返回
     * @param result
     * @param requestCode
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        Log.e("onSuccess","onSuccess: " + result);
        setLoadingDiaLog(false);
        JSONObject o = Utils.jsonIsTrue(result);
        int status = o.getIntValue("status");
        // Any status other than 200 shows the server's msg in a dialog and leaves the current rows
        // untouched.
        if(status!=200){
            //请求失败
            DialogBox.alert(this,o.getString("msg"));
        }else {
            if(requestCode==732){

                // Both lists and the total are reset first, so a reload or a search replaces the
                // rows instead of appending to them.
                departmentInfoList.clear();
                personnelInfoList.clear();
                allCount=0;

                JSONObject obj = o.getJSONObject("data");
                JSONArray departArray = obj.getJSONArray("rows");
                for (int i = 0; i < departArray.size(); i++) {
                    JSONObject departObj = departArray.getJSONObject(i);

                    DepartmentInfo departmentInfo = new DepartmentInfo();
                    departmentInfo.id = departObj.getIntValue("id");
                    departmentInfo.name = departObj.getString("name");
                    departmentInfo.personCount = departObj.getIntValue("personCount");
                    departmentInfo.isdefault = departObj.getIntValue("isdefault");
                    // The total counts each department's members plus one per listed user; for
                    // example departments of 3 and 4 people plus 5 users give 3 + 4 + 5 = 12,
                    // shown as "(12)".
                    allCount+=departmentInfo.personCount;

                    // Department ids and person ids are matched against the same CopyPeople id
                    // list; a match only sets selectStatus to true, and the loop stops at the
                    // first hit.
                    if (copyList.size()>0){
                        for (int j = 0; j < copyList.size(); j++) {
                            if (copyList.get(j).id==departmentInfo.id){
                                departmentInfo.selectStatus=true;
                                break;
                            }
                        }
                    }else {
                        //没有已选抄送人员时按默认状态选中
                        departmentInfo.selectStatus=departmentInfo.isdefault==0 ? false : true;
                    }

                    departmentInfoList.add(departmentInfo);
                }

                departmentAdapter.notifyDataSetChanged();

                JSONArray personArray = obj.getJSONArray("userList");
                for (int i = 0; i < personArray.size(); i++) {
                    JSONObject personObj = personArray.getJSONObject(i);
                    PersonnelInfo personnelInfo = new PersonnelInfo();
                    personnelInfo.userName = personObj.getString("userName");
                    personnelInfo.headUrl = personObj.getString("avatars");
                    personnelInfo.companyName = personObj.getString("companyName");
                    personnelInfo.id = personObj.getIntValue("id");
                    personnelInfo.isdefault = personObj.getIntValue("isdefault");
                    // Each user adds exactly one to the total shown next to the list.
                    allCount+=1;

                    if (copyList.size()>0){
                        for (int j = 0; j < copyList.size(); j++) {
                            if (copyList.get(j).id==personnelInfo.id){
                                personnelInfo.selectStatus=true;
                                break;
                            }
                        }
                    }else {
                        //没有已选抄送人员时按默认状态选中
                        personnelInfo.selectStatus=personnelInfo.isdefault==0 ? false : true;
                    }

                    personnelInfoList.add(personnelInfo);
                }

                personnelInfoAdapter.notifyDataSetChanged();

                // The total is written only after both arrays are parsed, so it covers departments
                // and users together.
                allcountTv.setText("("+allCount+")");
            }
        }
    }

    /**
     * 失败返回
     * @param error
     * @param requestCode
     */
    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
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

    /**
     * Sticky EventBus callback: stores the list of already chosen copy recipients used by
     * onSuccess for preselection.
     */
    public void onEventMainThread(ArrayList<CopyPeople> copyList) {
        this.copyList=copyList;
    }

    //过滤子部门返回状态
    public void onEventMainThread(int type) {
        // An event value of 1 remembers whether select-all was on, then unchecks it. If it was on,
        // onCheckedChanged sees isChildChange with isChecked false and only clears the flag, so
        // the rows keep their state; if it was off, setChecked(false) causes no change callback
        // and the flag stays false.
        if(type==1){
            isChildChange=checkAllCb.isChecked();
            checkAllCb.setChecked(false);
        }
    }

    public void onEventMainThread(SelectedInfo selectedInfo) {
        //获取改变完之后的部门和人员list
        // 0代表部门，1代表人员
        DepartmentInfo departmentInfo;
        PersonnelInfo personnelInfo;
        // SelectedInfo.type 0 carries a department and 1 a person; isAdd tells whether it joins or
        // leaves the selection.
        switch (selectedInfo.type){
            case 0:
                departmentInfo = selectedInfo.departmentInfo;
                if(selectedInfo.isAdd){
                    // An add whose id is already selected returns at once, skipping the count and
                    // label update below.
                    for (int i = 0; i < selectDepartmentList.size(); i++) {
                        if(departmentInfo.id==selectDepartmentList.get(i).id){
                            return;
                        }
                    }
                    departmentInfo.selectStatus = true;

                    selectDepartmentList.add(departmentInfo);

                }else {
                    //删除后同步departmentInfoList中的选中状态
                    selectDepartmentList.remove(departmentInfo);
                    for (int i = 0; i < departmentInfoList.size(); i++) {

                        DepartmentInfo departmentInfo1 = departmentInfoList.get(i);
                        if(departmentInfo1.id==departmentInfo.id){
                            departmentInfo1.selectStatus = false;

                            departmentInfoList.set(i,departmentInfo1);
                        }
                    }
                }
                break;
            case 1:
                personnelInfo = selectedInfo.personnelInfo;
                if(selectedInfo.isAdd){
                    for (int i = 0; i < selectPersonnelList.size(); i++) {
                        if(personnelInfo.id==selectPersonnelList.get(i).id){
                            return;
                        }
                    }
                    personnelInfo.selectStatus = true;

                    selectPersonnelList.add(personnelInfo);

                }else {
                    //删除后同步personnelInfoList中的选中状态
                    selectPersonnelList.remove(personnelInfo);
                    for (int i = 0; i < personnelInfoList.size(); i++) {

                        PersonnelInfo personnelInfo1 = personnelInfoList.get(i);
                        if(personnelInfo1.id==personnelInfo.id){
                            personnelInfo1.selectStatus = false;

                            personnelInfoList.set(i,personnelInfo1);
                        }
                    }
                }
                break;
        }

        //获取得出所有选的人数
        peopleCount = selectPersonnelList.size();
        // For example, 2 people plus departments of 3 and 5 give 2 + 3 + 5 = 10, shown as "确定(10)"
        // and "已选择：10人,其中包含有2部门(含子部门)".
        if(selectDepartmentList.size()>0) {
            //将部门下人数+自身人数
            for (int i = 0; i < selectDepartmentList.size(); i++) {
                peopleCount+=selectDepartmentList.get(i).personCount;
            }
            checkTv.setText("确定" + "(" + peopleCount + ")");
            isSelectTv.setText("已选择：" + peopleCount + "人,其中包含有"+selectDepartmentList.size()+"部门(含子部门)");
        }else {
            checkTv.setText("确定" + "(" + peopleCount + ")");
            isSelectTv.setText("已选择：" + peopleCount + "人");
        }

        //判断颜色改变
        isSelectTv.setTextColor(getResources().getColor(peopleCount>0?R.color.buleSky:R.color.wuse377));
        isSelectTv.setEnabled(peopleCount>0?true:false);

        SelectListInfo selectListInfo = new SelectListInfo();

        //复制一份新列表，避免与选中列表共用同一个列表对象
        ArrayList<DepartmentInfo> newDepart = new ArrayList<>();
        // The new list holds the same element objects; only the list container is separate.
        for (int i = 0; i < selectDepartmentList.size(); i++) {
            DepartmentInfo departmentInfo1 = selectDepartmentList.get(i);
            newDepart.add(departmentInfo1);
        }

        //设置选中部门列表
        selectListInfo.selectDepartmentList = newDepart;

        //复制一份新列表，避免与选中列表共用同一个列表对象
        ArrayList<PersonnelInfo> newPersonnal = new ArrayList<>();
        for (int i = 0; i < selectPersonnelList.size(); i++) {
            PersonnelInfo personnelInfo1 = selectPersonnelList.get(i);
            newPersonnal.add(personnelInfo1);
        }

        //设置选中人员列表
        selectListInfo.selectPersonnelList = newPersonnal;

        //更新选中信息
        departmentAdapter.setSelectInfo(selectListInfo);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The branch that only resets the flag runs once, for the uncheck caused by the type-1
        // event; every other check change is applied to all rows.
        if(isChildChange&&!isChecked){
            isChildChange=false;
        }else {
            // Select-all only sets every row's selectStatus and refreshes both adapters; the
            // selected lists and the count change only through SelectedInfo events.
            for (int i = 0; i < departmentInfoList.size(); i++) {
                DepartmentInfo departmentInfo = departmentInfoList.get(i);
                departmentInfo.selectStatus = isChecked;
                departmentInfoList.set(i,departmentInfo);
            }
            departmentAdapter.notifyDataSetChanged();

            for (int i = 0; i < personnelInfoList.size(); i++) {
                PersonnelInfo personnelInfo = personnelInfoList.get(i);
                personnelInfo.selectStatus = isChecked;
                personnelInfoList.set(i,personnelInfo);
            }
            personnelInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_is_select:
                SelectListInfo selectListInfo = new SelectListInfo();

                //复制一份新列表，避免与选中列表共用同一个列表对象
                ArrayList<DepartmentInfo> newDepart = new ArrayList<>();
                for (int i = 0; i < selectDepartmentList.size(); i++) {
                    DepartmentInfo departmentInfo1 = selectDepartmentList.get(i);
                    newDepart.add(departmentInfo1);
                }

                //设置选中部门列表
                selectListInfo.selectDepartmentList = newDepart;

                //复制一份新列表，避免与选中列表共用同一个列表对象
                ArrayList<PersonnelInfo> newPersonnal = new ArrayList<>();
                for (int i = 0; i < selectPersonnelList.size(); i++) {
                    PersonnelInfo personnelInfo1 = selectPersonnelList.get(i);
                    newPersonnal.add(personnelInfo1);
                }

                //设置选中人员列表
                selectListInfo.selectPersonnelList = newPersonnal;

                selectListInfo.type = type;
                // Posted as sticky so IsSelectActivity, started on the next line, still receives
                // it when it registers after the post.
                EventBus.getDefault().postSticky(selectListInfo);

                Intent intent = new Intent(this, IsSelectActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
                break;
            case R.id.tv_check:
                Intent intent1;
                switch (type){
                    case 3:
                    case 4:
                    case 5:
                        intent1 = new Intent(this,NextLevelSettingActivity.class);

                        SelectListInfo selectListInfo1 = new SelectListInfo();

                        //设置选中部门列表
                        selectListInfo1.selectDepartmentList = selectDepartmentList;

                        //设置选中人员列表
                        selectListInfo1.selectPersonnelList = selectPersonnelList;

                        selectListInfo1.type = type;

                        // A plain post reaches only subscribers registered at this moment; the
                        // started NextLevelSettingActivity gets type and peopleCount as intent
                        // extras.
                        EventBus.getDefault().post(selectListInfo1);

                        intent1.putExtra("type",type);
                        intent1.putExtra("peopleCount",peopleCount);

                        startActivity(intent1);
                        break;
                    case 1:
                    case 2:
                    case 6:
                        SelectListInfo selectListInfo2 = new SelectListInfo();

                        //设置选中部门列表
                        selectListInfo2.selectDepartmentList = selectDepartmentList;

                        //设置选中人员列表
                        selectListInfo2.selectPersonnelList = selectPersonnelList;

                        //设置类型
                        selectListInfo2.type = type;

                        // For types 1, 2 and 6 the result goes back only through this event; the
                        // switch has no other case, so any other type posts nothing.
                        EventBus.getDefault().post(selectListInfo2);
                        break;
                }
                // Every type reaches this finish, whether or not an event was posted or another
                // screen started.
                finish();
                break;
            case R.id.line_all_select:
                // Toggling the box fires onCheckedChanged, so tapping the whole row works like
                // tapping the checkbox.
                checkAllCb.setChecked(!checkAllCb.isChecked());
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The refresh indicator is closed at once rather than when the response arrives; the
        // search filter is dropped and the full list reloaded.
        pullScrollview.onRefreshComplete();
        searchStr = "";
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up only closes the indicator; no further page is requested.
        pullScrollview.onRefreshComplete();
    }

}
