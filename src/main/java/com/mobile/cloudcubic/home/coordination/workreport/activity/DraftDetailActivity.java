/*
 * Shows and edits a saved draft fetched by id: a task, or a daily, weekly or monthly report,
 * depending on the server's type field. onCreate builds the views and sends the detail GET with
 * request code 732, and onSuccess then fills the header, the two people lists and either the task
 * fields or, through showWork, the follow grids, template inputs and images. Both save and submit
 * go through postpic, which uploads new local images under code 20840, after which submit or
 * postWord posts the form under code 20872 and, on success, broadcasts a refresh string and
 * closes. People lists are replaced by SelectListInfo events, so the EventBus registration in
 * onCreate and unregistration in onDestroy bracket the screen's lifetime.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.AddInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.FollowAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.FollowCount;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportTemplate;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DraftDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView headIv;
    private TextView nameTv,timeTv,viewOrCopyTv,startTimeTv,endTimeTv,commitTv,saveTv,allTitleName;
    private EditText titleEt,contentEt;
    /**
     * Placeholder title shown until the detail response arrives; onSuccess swaps in a per-type
     * title and pushes it to allTitleName through setTitleString.
     */
    private String titleName = "草稿";
    /**
     * addClassify and editClassify hold the server action names for the draft's type, and
     * refreshStr is the EventBus string posted after a successful save or submit; all three stay
     * null until the detail response sets them.
     */
    private String addClassify,editClassify,refreshStr,todayWork,tomorrowWork;
    private LinearLayout addCoypLine,addPeopleLine,contentLine,missionLine;
    private RecyclerView copyRecyv,visibleRecyv;
    private AddInfoRecyclerAdapter copyAdapter,visibleAdapter;
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    private ArrayList<CopyPeople> visibleList = new ArrayList<>();
    private RelativeLayout startTimeRel,eneTimeRel;
    private ArrayList<ReportTemplate> templateList = new ArrayList<>();
    private ImageSelectView mSelectView;
    private ArrayList<String> picturelist = new ArrayList<>();
    /**
     * id is the draft id from the intent, viewType is the server type (0 task, 1 daily, 2 weekly,
     * 3 monthly by the actions chosen), and submitState is 0 for save or 1 for submit, set by
     * postpic before the upload.
     */
    private int id,viewType,submitState;
    /**
     * Maps each template's ctrlid to its input field, so postWord can read back every value under
     * the key the server sent; duplicate ctrlids keep only the last field.
     */
    private HashMap<String,EditText> editTextHashMap = new HashMap<>();
    /**
     * Raw work-row arrays from the detail response; showWork reads moduleContent from them and
     * postWord sends them back unchanged as JSON strings, so they must be loaded before a report
     * is posted.
     */
    private JSONArray todayArray,tomorrowArray;
    private ArrayList<FollowCount> todayList = new ArrayList<>();
    private ArrayList<FollowCount> tomorrowList = new ArrayList<>();


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_draft_detail);
        // Falls back to 1 when the launching intent has no id extra.
        id = getIntent().getIntExtra("id",1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Views must exist before the detail request is sent, because onSuccess writes straight
        // into them.
        initView();
        // Registration is needed for onEventMainThread to receive people-selection results;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        setLoadingDiaLog(true);
        // Request code 732 routes the reply to the detail branch of onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id="+id,732,this);
    }

    private void initView() {
        headIv = findViewById(R.id.iv_head);
        nameTv = findViewById(R.id.tv_name);
        timeTv = findViewById(R.id.tv_time);
        saveTv = findViewById(R.id.tv_save);
        allTitleName = findViewById(R.id.all_titlename);
        titleEt = findViewById(R.id.et_title);
        startTimeTv = findViewById(R.id.tv_start_time);
        endTimeTv = findViewById(R.id.tv_end_time);
        contentEt = findViewById(R.id.et_content);
        viewOrCopyTv = findViewById(R.id.tv_view_or_copy);
        commitTv = findViewById(R.id.tv_commit);
        contentLine = findViewById(R.id.line_content);
        missionLine = findViewById(R.id.line_mission);
        addCoypLine = findViewById(R.id.line_add_copy);
        addPeopleLine = findViewById(R.id.line_add_people);
        startTimeRel = findViewById(R.id.real_start_time);
        eneTimeRel = findViewById(R.id.real_end_time);
        mSelectView = findViewById(R.id.image_selelt);
        // Caps the picker grid at nine images, matching the max passed to the image selector
        // below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(DraftDetailActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passing the current results lets the selector open with existing images
                // preselected, so its returned list replaces rather than appends.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Reuses 732 as the activity request code; onActivityResult matches it, separately
                // from the network code of the same number.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

        saveTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        addCoypLine.setOnClickListener(this);
        addPeopleLine.setOnClickListener(this);
        startTimeRel.setOnClickListener(this);
        eneTimeRel.setOnClickListener(this);

        copyRecyv = findViewById(R.id.recyv_copy);
        visibleRecyv = findViewById(R.id.recyv_visible);
        copyRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        visibleRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        // Each adapter wraps the live list instance, so later clear/add calls on copyList or
        // visibleList only need notifyDataSetChanged to show.
        copyAdapter = new AddInfoRecyclerAdapter(this,copyList);
        visibleAdapter = new AddInfoRecyclerAdapter(this,visibleList);
        copyRecyv.setAdapter(copyAdapter);
        visibleRecyv.setAdapter(visibleAdapter);
        copyRecyv.addItemDecoration(new RecyvItemDecoration(this,14,14,2));
        visibleRecyv.addItemDecoration(new RecyvItemDecoration(this,14,14,2));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20840){
            // The upload reply is passed on unparsed as the "path" value of the form, so no status
            // check is applied to it here.
            submit(result);
        }else{
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // Any non-200 status for the detail or post request only shows the server message,
            // leaving the screen as it was.
            if(jsonIsTrue.getIntValue("status")!=200){
                DialogBox.alert(this,jsonIsTrue.getString("msg"));
            }else if (code == 732){
                jsonIsTrue = jsonIsTrue.getJSONObject("data");
                todayWork = jsonIsTrue.getString("todayWork");
                tomorrowWork = jsonIsTrue.getString("tomorrowWork");
                String headUlr = jsonIsTrue.getString("avatars");
                String name = jsonIsTrue.getString("username");
                String time = jsonIsTrue.getString("createTime");
                ImagerLoaderUtil.getInstance(this).displayMyImage(headUlr,headIv,R.drawable.userhead_portrait);
                nameTv.setText(name);
                timeTv.setText(time);
                // The type decides the action names, the refresh string, the title and which
                // content area is filled; an unknown type leaves addClassify null.
                viewType = jsonIsTrue.getIntValue("type");
                switch (viewType){
                    case 0:
                        addClassify = "addtask";
                        editClassify = "edittask";
                        viewOrCopyTv.setText("执行人");
                        refreshStr = "tasklist";
                        titleName = "草稿(任务)";
                        // Tasks hide the report content area and use the plain title, content and
                        // start/end fields instead of templates.
                        contentLine.setVisibility(View.GONE);
                        contentEt.setText(jsonIsTrue.getString("content"));
                        titleEt.setText(jsonIsTrue.getString("title"));
                        // Date and time come as separate fields and are joined with one space,
                        // e.g. a date and "09:30" becomes "<date> 09:30".
                        startTimeTv.setText(jsonIsTrue.getString("beginDate")+" "+jsonIsTrue.getString("beginTime"));
                        endTimeTv.setText(jsonIsTrue.getString("endDate")+" "+jsonIsTrue.getString("endTime"));
                        break;
                    case 1:
                        refreshStr = "dailylist";
                        addClassify = "adddaily";
                        editClassify = "editdaily";
                        titleName = "草稿(日报)";
                        showWork(jsonIsTrue);
                        break;
                    case 2:
                        refreshStr = "weeklylist";
                        addClassify = "addweekly";
                        editClassify = "editweekly";
                        titleName = "草稿(周报)";
                        showWork(jsonIsTrue);
                        break;
                    case 3:
                        refreshStr = "monthlylist";
                        addClassify = "addmonthly";
                        editClassify = "editmonthly";
                        titleName = "草稿(月报)";
                        showWork(jsonIsTrue);
                        break;
                }
                allTitleName.setText(setTitleString());
                String visibleName = "";
                // Tasks list their assignees under allExecutor; every report type lists viewers
                // under allViewer.
                if (viewType == 0){
                    visibleName = "allExecutor";
                }else {
                    visibleName = "allViewer";
                }
                //抄送人
                JSONArray copyArray = jsonIsTrue.getJSONArray("allShireId");
                // Server entries carry no department flag, so each loaded person keeps the default
                // isCompany value of CopyPeople.
                for (int i=0;i<copyArray.size();i++){
                    JSONObject obj = copyArray.getJSONObject(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.name = obj.getString("name");
                    copyPeople.headUrl = obj.getString("avatars");
                    copyPeople.id = obj.getIntValue("id");
                    copyList.add(copyPeople);
                }
                copyAdapter.notifyDataSetChanged();
                //可见人
                JSONArray visibleArray = jsonIsTrue.getJSONArray(visibleName);
                for (int i=0;i<visibleArray.size();i++){
                    JSONObject obj = visibleArray.getJSONObject(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.name = obj.getString("name");
                    copyPeople.headUrl = obj.getString("avatars");
                    copyPeople.id = obj.getIntValue("id");
                    visibleList.add(copyPeople);
                }
                visibleAdapter.notifyDataSetChanged();
            }else if(code == 20872){
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
                // Posting the refresh string lets list screens subscribed to it reload before this
                // screen closes.
                EventBus.getDefault().post(refreshStr);
                finish();
            }
        }
    }

    /**
     * Fills the report content area for types 1 to 3: a today grid, a tomorrow grid, one input per
     * template and the saved images.
     */
    private void showWork(JSONObject jsonIsTrue) {
        // Reports don't use the task section, so it is hidden.
        missionLine.setVisibility(View.GONE);
        //今日工作
        todayArray = jsonIsTrue.getJSONArray("todayWorkRows");
        for (int i=0;i<todayArray.size();i++){
            JSONObject toadyChildObj = todayArray.getJSONObject(i);
            FollowCount template = new FollowCount();
            template.count = toadyChildObj.getIntValue("count");
            template.title = toadyChildObj.getString("title");
            template.module = toadyChildObj.getIntValue("module");
            todayList.add(template);
        }
        // The grid is added only when there are rows, so an empty today list adds no view to
        // contentLine.
        if (todayList.size()>0){
            View v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow,null);
            TextView hintTv = v.findViewById(R.id.tv_hint);
            hintTv.setVisibility(View.GONE);
            RecyclerView followRecyv = v.findViewById(R.id.recyv_follow);
            followRecyv.setNestedScrollingEnabled(false);
            FollowAdapter followAdapter = new FollowAdapter(this, todayList);
            // Three columns, so e.g. seven follow items lay out as rows of 3, 3 and 1.
            followRecyv.setLayoutManager(new GridLayoutManager(this, 3));
            followRecyv.setAdapter(followAdapter);
            contentLine.addView(v);
        }
        //明日工作
        tomorrowArray = jsonIsTrue.getJSONArray("tomorrowWorkRows");
        for (int i=0;i<tomorrowArray.size();i++){
            JSONObject tomorrowChildObj = tomorrowArray.getJSONObject(i);
            FollowCount template = new FollowCount();
            template.count = tomorrowChildObj.getIntValue("count");
            template.title = tomorrowChildObj.getString("title");
            template.module = tomorrowChildObj.getIntValue("module");
            tomorrowList.add(template);
        }
        if (tomorrowList.size()>0){
            View v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow,null);
            TextView hintTv = v.findViewById(R.id.tv_hint);
            hintTv.setVisibility(View.GONE);
            RecyclerView followRecyv = v.findViewById(R.id.recyv_follow);
            followRecyv.setNestedScrollingEnabled(false);
            FollowAdapter followAdapter = new FollowAdapter(this, tomorrowList);
            followRecyv.setLayoutManager(new GridLayoutManager(this, 3));
            followRecyv.setAdapter(followAdapter);
            // With more than two children the tomorrow grid is placed at index 2, e.g. children A,
            // B and the today grid give A, B, tomorrow, today; otherwise it goes to the end.
            if (contentLine.getChildCount()>2){
                contentLine.addView(v,2);
            }else {
                contentLine.addView(v);
            }
        }
        JSONArray someWorkArray = jsonIsTrue.getJSONArray("templatesRow");
        //显示模版
        for (int i=0;i<someWorkArray.size();i++){
            JSONObject childObj = someWorkArray.getJSONObject(i);
            ReportTemplate template = new ReportTemplate();
            template.titleStr = childObj.getString("titleStr");
            template.remark = childObj.getString("remark");
            template.type = childObj.getIntValue("type");
            // checkNunn is 1 for required fields, which adds the required mark to the title below.
            template.checkNunn = childObj.getIntValue("checkNunn");
            template.id = childObj.getString("ctrlid");
            templateList.add(template);
        }
        for (int i=0;i<templateList.size();i++){
            ReportTemplate template = templateList.get(i);
            View v;
            // Types 1, 3 and 4 use the single-line layout; type 2 and any other value use the
            // multi-line one.
            switch (template.type){
                case 1:
                case 3:
                case 4:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle,null);
                    break;
                case 2:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
                    break;
                default:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates,null);
            }
            // Only the first two templates get module lines: index 0 lists today's rows, index 1
            // tomorrow's, and only if the inflated layout has a line_follow container.
            if (i==0||i==1){
                LinearLayout followLine = v.findViewById(R.id.line_follow);
                if (followLine!=null){
                    followLine.setVisibility(View.VISIBLE);
                    switch (i){
                        case 0:
                            for (int k=0;k<todayArray.size();k++){
                                JSONObject j = todayArray.getJSONObject(k);
                                TextView tv = new TextView(this);
                                // Padding of 10dp horizontally and 8dp vertically is converted to
                                // pixels per device density.
                                tv.setPadding(Utils.dip2px(this,10),Utils.dip2px(this,8),
                                        Utils.dip2px(this,10),Utils.dip2px(this,8));
                                tv.setTextColor(getResources().getColor(R.color.wuse36));
                                tv.setTextSize(14);
                                tv.setText(j.getString("moduleContent"));
                                followLine.addView(tv);
                            }
                            break;
                        case 1:
                            for (int k=0;k<tomorrowArray.size();k++){
                                JSONObject j = tomorrowArray.getJSONObject(k);
                                TextView tv = new TextView(this);
                                tv.setPadding(Utils.dip2px(this,10),Utils.dip2px(this,8),
                                        Utils.dip2px(this,10),Utils.dip2px(this,8));
                                tv.setTextColor(getResources().getColor(R.color.wuse36));
                                tv.setTextSize(14);
                                tv.setText(j.getString("moduleContent"));
                                followLine.addView(tv);
                            }
                            break;
                    }
                }
            }
            TextView titleTv = v.findViewById(R.id.tv_title);
            EditText contEt = v.findViewById(R.id.et_content);
            if (template.type == 1 || template.type == 3
                    || template.type == 4){
                // Single-line input for the same three types that got the single-line layout.
                contEt.setSingleLine(true);
            }
            switch (template.type){
                case 3:
                    // Date fields are not typed into; tapping the whole row opens a picker whose
                    // result overwrites the text.
                    contEt.setEnabled(false);
                    contEt.setFocusable(false);
                    View allView = v.findViewById(R.id.all_view);
                    allView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DateTimeDialog(DraftDetailActivity.this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                @Override
                                public void getDateTime(String dateTime) {
                                    contEt.setText(dateTime);
                                }
                            }).show();
                        }
                    });
                    break;
                case 4:
                    // Type 4 fields accept only digits from the keyboard.
                    contEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
            }
            editTextHashMap.put(template.id,contEt);
            // The saved draft value is shown after the type setup, so the numeric input type above
            // is already in force.
            contEt.setText(template.remark);
            titleTv.setText(template.checkNunn == 1 ? template.titleStr+"(必填)":template.titleStr);
            // The field is kept both on the template and in editTextHashMap; postWord reads from
            // both, keyed by ctrlid.
            template.editText = contEt;
            templateList.set(i,template);
            contentLine.addView(v);
        }
        //工作图片
        JSONArray imageArray = jsonIsTrue.getJSONArray("imageRows");
        for (int j=0;j<imageArray.size();j++){
            // Each entry is reparsed from its string form, and null results are skipped, so only
            // entries that parse to an object add an image.
            JSONObject paobj = JSON.parseObject(imageArray.get(j).toString());
            if (paobj!=null){
                // Stored paths are turned into loadable URLs; postpic later uses
                // Utils.mIncluteDomainUrl to tell these apart from new local files.
                picturelist.add(Utils.getImageFileUrl(paobj.getString("path")));
            }
        }
        mSelectView.setResults(picturelist);
    }

    /**
     * Handles selector results: type 1 replaces the viewer or executor list, type 2 the copy list,
     * matching the type extra sent in onClick. Departments are added first and flagged isCompany,
     * then people; other types are ignored.
     */
    public void onEventMainThread(SelectListInfo info){
        switch (info.type){
            case 1:
                visibleList.clear();
                for (int i=0;i<info.selectDepartmentList.size();i++){
                    DepartmentInfo departmentInfo = info.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = departmentInfo.id;
                    copyPeople.name = departmentInfo.name;
                    visibleList.add(copyPeople);
                }
                for (int i=0;i<info.selectPersonnelList.size();i++){
                    PersonnelInfo personnelInfo = info.selectPersonnelList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = false;
                    copyPeople.id = personnelInfo.id;
                    copyPeople.name = personnelInfo.userName;
                    copyPeople.headUrl = personnelInfo.headUrl;
                    visibleList.add(copyPeople);
                }
                visibleAdapter.notifyDataSetChanged();
                break;
            case 2:
                copyList.clear();
                for (int i=0;i<info.selectDepartmentList.size();i++){
                    DepartmentInfo departmentInfo = info.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = departmentInfo.id;
                    copyPeople.name = departmentInfo.name;
                    copyList.add(copyPeople);
                }
                for (int i=0;i<info.selectPersonnelList.size();i++){
                    PersonnelInfo personnelInfo = info.selectPersonnelList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = false;
                    copyPeople.id = personnelInfo.id;
                    copyPeople.name = personnelInfo.userName;
                    copyPeople.headUrl = personnelInfo.headUrl;
                    copyList.add(copyPeople);
                }
                copyAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only hides the loading dialog, with no message, so a failed request leaves the form as
        // it was.
        setLoadingDiaLog(false);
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
            case R.id.line_add_people:
                // The current list is posted as a sticky event before the selector opens, so it
                // stays available to any subscriber that registers afterwards.
                EventBus.getDefault().postSticky(visibleList);
                Intent intentPeople = new Intent(this,SelectPeopleActivity.class);
                intentPeople.putExtra("type",1);
                startActivity(intentPeople);
                break;
            case R.id.line_add_copy:
                EventBus.getDefault().postSticky(copyList);
                Intent intentCopy = new Intent(this,SelectPeopleActivity.class);
                intentCopy.putExtra("type",2);
                startActivity(intentCopy);
                break;
            case R.id.tv_save:
                // Save and submit differ only in the state passed, which postpic stores and which
                // changes the action and the validation rules.
                postpic(0);
                break;
            case R.id.tv_commit:
                postpic(1);
                break;
            case R.id.real_start_time:
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        // The dialog's string is parsed as "yyyy-MM-dd HH:mm"; a text that doesn't
                        // match only logs the exception and leaves the field unchanged.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            Date dt1 = format.parse(dateTime);
                            // Formatting and reparsing now drops seconds, so a time in the current
                            // minute still passes, e.g. 10:05 is accepted at 10:05:40.
                            Date dt2 = format.parse(format.format(new Date()));
                            if (dt1.getTime()<dt2.getTime()){
                                ToastUtils.showShortToast(DraftDetailActivity.this,"开始时间不能小于当前时间！");
                            }else {
                                startTimeTv.setText(dateTime);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
                break;
            case R.id.real_end_time:
                // End time needs a start time to compare against, so with an empty start it only
                // shows a hint.
                if (startTimeTv.getText()!=null && !startTimeTv.getText().toString().equals("")){
                    new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                        @Override
                        public void getDateTime(String dateTime) {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                Date dt1 = format.parse(dateTime);
                                Date dt2 = format.parse(startTimeTv.getText().toString());
                                // Equal times are allowed; only an end earlier than the start is
                                // rejected.
                                if (dt1.getTime()<dt2.getTime()){
                                    ToastUtils.showShortToast(DraftDetailActivity.this,"截止时间不能小于开始时间！");
                                }else {
                                    endTimeTv.setText(dateTime);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                }else {
                    ToastUtils.showShortToast(this,"请先选择开始时间");
                }
                break;
        }
    }

    private void postpic(int state) {
        // Stored in a field because submit runs later, from the upload callback.
        submitState = state;
        if (state==0){
            // Saving overwrites the add action with the edit action for this draft, so a save
            // followed by a submit also posts to the edit action.
            addClassify = editClassify;
        }
        ArrayList<String> filePath = new ArrayList<>();
        // Only paths that Utils.mIncluteDomainUrl rejects are uploaded, so images loaded from the
        // server are not sent again.
        for (int i=0;i<mSelectView.getResults().size();i++){
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                String path = mSelectView.getResults().get(i);
                filePath.add(path);
            }
        }
        // The loading text changes only when something will be uploaded; the upload call is made
        // even with an empty list, and its reply always leads to submit.
        if (filePath.size()>0){
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(filePath,20840,this);
    }

    /**
     * Builds two comma-joined id lists as "id|type", with type 1 for departments and 2 for people,
     * e.g. department 5 and person 12 give "5|1,12|2". Tasks post their fields directly; reports
     * go to postWord.
     */
    private void submit(String filePath) {
        String shareid = "";
        for (int i=0;i<copyList.size();i++){
            CopyPeople copyPeople = copyList.get(i);
            int type = copyPeople.isCompany?1:2;
            if (shareid.equals("")){
                shareid = copyPeople.id+"|"+type;
            }else {
                shareid = shareid+","+copyPeople.id+"|"+type;
            }
        }
        String viewId = "";
        for (int i=0;i<visibleList.size();i++){
            CopyPeople copyPeople = visibleList.get(i);
            int type = copyPeople.isCompany?1:2;
            if (viewId.equals("")){
                viewId = copyPeople.id+"|"+type;
            }else {
                viewId = viewId+","+copyPeople.id+"|"+type;
            }
        }
        switch (viewType){
            case 0:
                Map<String, String> map = new HashMap<>();
                map.put("path", filePath);
                // Ampersands are stripped from free text before posting.
                map.put("title", titleEt.getText().toString().replace("&", ""));
                map.put("begindate", startTimeTv.getText().toString());
                map.put("enddate", endTimeTv.getText().toString());
                map.put("remark", contentEt.getText().toString().replace("&", ""));
                map.put("executor", viewId);
                map.put("shareid", shareid);
                map.put("status",submitState+"");
                // Only a submit (state 1) is checked; it stops with a toast and no request if
                // either id list is empty, while a save posts even with empty lists.
                switch (submitState){
                    case 1://提交
                        if (shareid.equals("")){
                            ToastUtils.showShortToast(this,"执行人不能为空！");
                            return;
                        }
                        if (viewId.equals("")){
                            ToastUtils.showShortToast(this,"可见人不能为空！");
                            return;
                        }
                }
                // The draft id is sent only when saving, which goes with the edit action set in
                // postpic.
                if (submitState==0){
                    map.put("id",id+"");
                }
                Log.e("DraftDetail","submit: "+map);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action="+addClassify, 20872,map,this);
                break;
            default:
                postWord(filePath,shareid,viewId);
                break;
        }
    }

    /**
     * Posts a report: one entry per template keyed by ctrlid, plus the images, people lists, raw
     * work rows and status; a submit with an empty list returns after a toast.
     */
    private void postWord(String filePath, String shareid, String viewId) {
        Map<String, String> map = new HashMap<>();
        for (int i=0;i<templateList.size();i++){
            ReportTemplate r = templateList.get(i);
            map.put(r.id, r.editText.getText().toString());
        }
        // This second pass reads the same fields through editTextHashMap and overwrites each value
        // with ampersands removed, so the stripped text is what gets sent.
        for (int i=0;i<templateList.size();i++){
            ReportTemplate reportTemplate = templateList.get(i);
            String id = reportTemplate.id;
            EditText editText = editTextHashMap.get(id);
            map.put(id,editText.getText().toString().replace("&",""));
        }
        if (submitState==0){
            // A draft id under the key "id" replaces any template value that used "id" as its
            // ctrlid, because it is written later.
            map.put("id",id+"");
        }
        map.put("path", filePath);
        map.put("viewusersid",viewId);
        map.put("shareid", shareid);
        // The work rows go back exactly as loaded, since nothing on this screen edits them.
        map.put("todayWork",todayArray.toJSONString());
        map.put("tomorrowWork",tomorrowArray.toJSONString());
        map.put("status",submitState+"");
        switch (submitState){
            case 1://提交
                if (shareid.equals("")){
                    ToastUtils.showShortToast(this,"抄送人不能为空！");
                    return;
                }
                if (viewId.equals("")){
                    ToastUtils.showShortToast(this,"可见人不能为空！");
                    return;
                }
        }
        Log.e("DraftDetail","submit: "+map);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action="+addClassify, 20872,map,this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the selector started in initView replaces the images; a
        // cancelled pick leaves them as they were.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            // The returned list replaces the selection, so removed images drop out and new local
            // paths get uploaded by postpic.
            mSelectView.setResults(mResults);
        }
    }
}
