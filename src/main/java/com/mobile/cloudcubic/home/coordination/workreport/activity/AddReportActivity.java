/*
 * Builds the form for a new daily, weekly or monthly work report from a server template, then
 * sends the filled report back. onCreate posts the report type to the addtemplates action. After
 * the user decides whether to restore a draft kept in SharedPreferences, addContent turns the 732
 * reply into one input row per template, optional today and tomorrow module rows, and default copy
 * and visible people. Tapping a module item fetches its summary (codes 123 and 124) into a dialog,
 * and confirming it appends the summary under the first or second template. Save and commit first
 * upload new images (20840), then submit posts fields, people and picked modules (20872);
 * onSuccess routes every reply by request code.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.AddInfoRecyclerAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.FollowAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.FollowCount;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportTemplate;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.JustifyTextView;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 工作汇报新增页面
 */
public class AddReportActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddReportActivity";
    private int type; // 类型 1-日报 2-周报 3-月报  从上一个传入
    private String titleName; // 标题名称
    /**
     * Serves two purposes: it is the action name that submit posts to, and it is the prefix of
     * every draft preference key, so daily, weekly and monthly drafts never share keys.
     */
    private String addClassify; //新增的类型网址
    /**
     * Carried as className in the AllChange event posted after a successful submit.
     */
    private String refreshStr; //刷新数据的类名
    /**
     * Taken from the first template's title; used in the today hint text and on the content
     * dialog's fill button.
     */
    private String workHintToady;//今天模块名称
    /**
     * Taken from the second template's title, when there is one, for the tomorrow hint and the
     * fill button.
     */
    private String workHintTomorrow;//明天模块名称
    private ImageSelectView mSelectView;
    /**
     * The "data" object of the template reply, kept after loading so the commit-reply branch can
     * reach it.
     */
    private JSONObject jsonObject; // 模版数据

    private TextView timeTv, saveTv, commitTv; //顶部时间，保存按钮，提交按钮
    private RecyclerView copyRecyv, visibleRecyv; //抄送Recyv，可见RecyV
    private AddInfoRecyclerAdapter copyAdapter, visibleAdapter;

    private LinearLayout addCoypLine, addPeopleLine, contentLine; //抄送人,可见人和功能模块的填入
    /**
     * Request codes for the module summary requests; the same value is kept in showCode, so the
     * dialog's fill button knows which list it belongs to.
     */
    private final int TOADYCODE = 123, TOMORROWCONDE = 124;


    // 日志请求分类
    private String urlHead = "/newmobilehandle/newcalenderprogramme.ashx?action=addtemplates";


    //Dialog 布局
    private AlertDialog dialog;
    /**
     * The content dialog and its views are built once by showContentDialog and reused on every
     * later summary.
     */
    private View v;
    private TextView titleTv, checkTv, cancelTv;
    private JustifyTextView explainTv;


    // 各种集合
    private ArrayList<ReportTemplate> templateList = new ArrayList<>();//模版
    private ArrayList<FollowCount> todayList = new ArrayList<>();//今天进度
    private ArrayList<FollowCount> tomorrowList = new ArrayList<>();//明天进度
    private ArrayList<CopyPeople> copyList = new ArrayList<>();//抄送
    private ArrayList<CopyPeople> visibleList = new ArrayList<>();//可见
    /**
     * Maps template id to its input; submit reads the final values through it, and a repeated id
     * keeps only the last input registered.
     */
    private HashMap<String, EditText> editTextHashMap = new HashMap<>();

    /**
     * Indices into todayList that have already been filled, in the order filled; this blocks
     * filling the same item twice and sets the order of the submitted module array.
     */
    private ArrayList<Integer> todayS = new ArrayList<>(); // 记录顺序
    private ArrayList<Integer> tomorrowS = new ArrayList<>(); // 记录顺序

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_add);
        // Defaults to 1 (daily). Any value other than 1, 2 or 3 leaves titleName, addClassify and
        // refreshStr null.
        type = getIntent().getIntExtra("type", 1);
        switch (type) {

            case 1:
                // 日报
                titleName = "新增日报";
                addClassify = "adddaily";
                refreshStr = "dailylist";
                break;
            case 2:
                // 周报
                titleName = "新增周报";
                addClassify = "addweekly";
                refreshStr = "weeklylist";
                break;
            case 3:
                // 月报
                titleName = "新增月报";
                addClassify = "addmonthly";
                refreshStr = "monthlylist";
                break;
        }
        setTitleString();
        // Registers for SelectListInfo events from the people picker; onDestroy unregisters the
        // same instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        initData();

        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type + "");
        // The template reply comes back through onSuccess with code 732.
        _Volley().volleyStringRequest_POST(urlHead, 732, map, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 订阅者EventBus
     */
    public void onEventMainThread(SelectListInfo selectListInfo) {
        // The picker's result replaces the whole list rather than adding to it. Type 1 targets the
        // visible people and type 2 the copy recipients.
        switch (selectListInfo.type) {
            case 1:
                //刷新可见人
                visibleList.clear();
                // Departments are added first with isCompany true, then personnel with isCompany
                // false; submit encodes that flag as 1 or 2 in the same order.
                for (int i = 0; i < selectListInfo.selectDepartmentList.size(); i++) {
                    DepartmentInfo departmentInfo = selectListInfo.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = departmentInfo.id;
                    copyPeople.name = departmentInfo.name;
                    visibleList.add(copyPeople);
                }
                for (int j = 0; j < selectListInfo.selectPersonnelList.size(); j++) {
                    PersonnelInfo personnelInfo = selectListInfo.selectPersonnelList.get(j);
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
                //刷新抄送人
                copyList.clear();
                for (int i = 0; i < selectListInfo.selectDepartmentList.size(); i++) {
                    DepartmentInfo departmentInfo = selectListInfo.selectDepartmentList.get(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.isCompany = true;
                    copyPeople.id = departmentInfo.id;
                    copyPeople.name = departmentInfo.name;
                    copyList.add(copyPeople);
                }
                for (int j = 0; j < selectListInfo.selectPersonnelList.size(); j++) {
                    PersonnelInfo personnelInfo = selectListInfo.selectPersonnelList.get(j);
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


    private void initView() {
        timeTv = (TextView) findViewById(R.id.tv_time);
        saveTv = (TextView) findViewById(R.id.tv_save);
        commitTv = (TextView) findViewById(R.id.tv_commit);

        copyRecyv = (RecyclerView) findViewById(R.id.recyv_copy);
        visibleRecyv = (RecyclerView) findViewById(R.id.recyv_visible);

        mSelectView = (ImageSelectView) findViewById(R.id.image_selelt);
        // Matches the selector limit below, so at most nine images are shown and picked.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddReportActivity.this, ImagesSelectorActivity.class);
                // The selector is capped at nine images, with a minimum file size and the camera
                // option shown.
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passing the current results keeps images that are already chosen selected when
                // the selector reopens.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // This 732 is an activity request code handled in onActivityResult; it is separate
                // from the Volley template request that also uses 732.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

        addCoypLine = (LinearLayout) findViewById(R.id.line_add_copy);
        addPeopleLine = (LinearLayout) findViewById(R.id.line_add_people);
        contentLine = (LinearLayout) findViewById(R.id.line_content);


        // Both people lists scroll horizontally as rows of avatars.
        copyRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        visibleRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        copyAdapter = new AddInfoRecyclerAdapter(this, copyList);
        visibleAdapter = new AddInfoRecyclerAdapter(this, visibleList);

        copyRecyv.setAdapter(copyAdapter);
        visibleRecyv.setAdapter(visibleAdapter);

        copyRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 2));
        visibleRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 2));

        // Both add-people rows, save and commit are all handled in onClick by view id.
        addCoypLine.setOnClickListener(this);
        addPeopleLine.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
    }

    private void initData() {
        timeTv.setText(ReportUtils.getTime());
    }


    @Override
    public void onSuccess(String result, int requestCode) {
        Log.e("onSuccess", "onSuccess: " + result);
        // The upload reply is passed unparsed to submit, which sends it as the "path" value. No
        // status check is done at this step.
        if (requestCode == 20840) {
            setLoadingDiaLog(false);
            submit(result);
        } else {
            // Every other reply must have status 200; otherwise the server message is shown and no
            // further handling runs.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                setLoadingDiaLog(false);
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                // 新添加的内容
                if (requestCode == 732) {
                    // The local jsonObject shadows the field, so the data object is stored into
                    // this.jsonObject explicitly.
                    jsonObject = jsonObject.getJSONObject("data");
                    JSONObject j = jsonObject;
                    this.jsonObject = j;

                    // With a stored draft, the form is only built after the user answers the
                    // restore dialog; the loading dialog stays up until addContent finishes.
                    if (isHaveLocalData()) {
                        showHintDialog(j);
                    } else {
                        addContent(j, false);
                    }
                } else if (requestCode == TOADYCODE | requestCode == TOMORROWCONDE) {

                    setLoadingDiaLog(false);
                    jsonObject = jsonObject.getJSONObject("data");
                    // "str" is the module summary text; worketTitle was set by the item click that
                    // sent this request.
                    String str = jsonObject.getString("str");
                    showContentDialog(str, worketTitle, requestCode);
                } else if (requestCode == 20872) {
                    setLoadingDiaLog(false);
                    ToastUtils.showShortToast(this, jsonObject.getString("msg"));
                    // changType 0 with className refreshStr, for example "dailylist" for type 1,
                    // tells listeners which report list changed.
                    AllChange allChange = new AllChange();
                    allChange.changType = 0;
                    allChange.className = refreshStr;
                    EventBus.getDefault().post(allChange);

                    // A committed or saved report clears its draft keys and sets the draft flag to
                    // "false".
                    saveLocalData(false);

                    addContent(this.jsonObject, false);
                    finish();
                }
            }

        }


    }


    // 添加内容
    private void addContent(JSONObject json, boolean isHave) {
        int i;
        // Template rows are appended to templateList. Each row gives the input hint (remark), the
        // field kind (type) and whether it is required (checkNunn).
        JSONArray jsonArray = json.getJSONArray("rows");
        JSONObject j;
        for (i = 0; i < jsonArray.size(); i++) {
            j = jsonArray.getJSONObject(i);
            ReportTemplate template = new ReportTemplate();
            template.id = j.getString("id");
            template.titleStr = j.getString("titleStr");
            template.remark = j.getString("remark");
            template.type = j.getIntValue("type");
            template.checkNunn = j.getIntValue("checkNunn");
            templateList.add(template);
        }
        // Types 1, 3 and 4 use the single-line layout. Type 2 and any unknown type use the
        // multi-line layout.
        for (i = 0; i < templateList.size(); i++) {
            ReportTemplate template = templateList.get(i);
            View v;
            switch (template.type) {
                case 1:
                case 3:
                case 4:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle, null);
                    break;
                case 2:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                    break;
                default:
                    v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                    break;
            }


            TextView titleTv = (TextView) v.findViewById(R.id.tv_title);
            final EditText contEt = (EditText) v.findViewById(R.id.et_content);

            // 单行是需要设置的内容
            if (template.type == 1 | template.type == 3 | template.type == 4)
                contEt.setSingleLine(true);
            switch (template.type) {
                case 3:
                    // Type 3 is a date-time field: the input is not editable, and a tap on the
                    // whole row opens DateTimeDialog, which writes the picked value into it.
                    contEt.setEnabled(false);
                    contEt.setFocusable(false);
                    View allView = v.findViewById(R.id.all_view);

                    // 时间赋值
                    allView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DateTimeDialog(AddReportActivity.this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                                @Override
                                public void getDateTime(String dateTime) {
                                    contEt.setText(dateTime);
                                }
                            }).show();
                        }
                    });
                    break;
                case 4:
                    // 2 is InputType.TYPE_CLASS_NUMBER, so type 4 fields get a numeric keyboard.
                    contEt.setInputType(2);
                    break;
            }
            // Registered before the draft is applied, so submit finds the same EditText that holds
            // the restored text.
            editTextHashMap.put(template.id, contEt);
            contEt.setHint(template.remark);

            // 内容初始化
            if (isHave) {
                // Draft text is stored under addClassify plus the template id, for example
                // "adddaily" + id, as written by saveLocalData.
                String str = SharePreferencesUtils.getBasePreferencesStr(this, addClassify + template.id);
                if (!TextUtils.isEmpty(str)) {
                    contEt.setText(str);
                }
            }


            //显示必填
            titleTv.setText(template.checkNunn == 1 ? (template.titleStr + "(必填)") : template.titleStr);

            // The EditText is kept on the template so that submit, saveLocalData and templateRow
            // can reach it by list position.
            template.editText = contEt;
            templateList.set(i, template);
            // Template rows are added in server order; the follow rows below are inserted between
            // them afterwards.
            contentLine.addView(v);
        }

        // Today items read their module id from "moduleId"; it is later sent back as moduleId and
        // used in the summary URL.
        JSONArray todayArray = json.getJSONArray("todayDataRows");
        for (i = 0; i < todayArray.size(); i++) {
            JSONObject j2 = todayArray.getJSONObject(i);
            FollowCount template = new FollowCount();
            template.count = j2.getIntValue("count");
            template.title = j2.getString("title");
            template.module = j2.getIntValue("moduleId");
            todayList.add(template);
        }

        if (todayList.size() > 0) {
            if (templateList.size() > 0)
                workHintToady = templateList.get(0).titleStr;
            View v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);
            TextView hintTv = (TextView) v.findViewById(R.id.tv_hint);
            final RecyclerView followRecyv = (RecyclerView) v.findViewById(R.id.recyv_follow);
            hintTv.setText("点击上方数据，可预览" + workHintToady + "，填入工作汇报");
            // Nested scrolling is disabled so the grid scrolls with the page instead of on its
            // own.
            followRecyv.setNestedScrollingEnabled(false);
            FollowAdapter followAdapter = new FollowAdapter(this, todayList);
            // Three module items per row.
            followRecyv.setLayoutManager(new GridLayoutManager(this, 3));
            followRecyv.setAdapter(followAdapter);
            followAdapter.setListener(new FollowAdapter.ItemClickListener() {
                @Override
                public void itemClick(int i) {
                    // workSelect is shared by the today and tomorrow grids; showCode, set when the
                    // summary reply arrives, tells onClick which list the index belongs to.
                    workSelect = i;
                    FollowCount template = todayList.get(i);
                    worketTitle = template.title;
                    setLoadingDiaLog(true);


                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", type + "");
                    // The module id goes in the query string, and the reply returns with
                    // TOADYCODE, which leads to showContentDialog.
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=todaywork&module=" + template.module, TOADYCODE, map, AddReportActivity.this);
                }
            });
            // Inserted at 0, so the first template moves to index 1. onClick looks it up through
            // templateRow.
            contentLine.addView(v, 0);
        }

        JSONArray tomorrowArray = json.getJSONArray("tomorrowDataRows");
        for (i = 0; i < tomorrowArray.size(); i++) {
            JSONObject j3 = tomorrowArray.getJSONObject(i);
            FollowCount template = new FollowCount();
            template.count = j3.getIntValue("count");
            template.title = j3.getString("title");
            // Tomorrow items read their module id from the key "module".
            template.module = j3.getIntValue("module");
            tomorrowList.add(template);
        }
        if (tomorrowList.size() > 0) {
            if (templateList.size() > 1)
                workHintTomorrow = templateList.get(1).titleStr;
            View v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);
            TextView hintTv = (TextView) v.findViewById(R.id.tv_hint);
            hintTv.setText("点击上方数据，可预览" + workHintTomorrow + "，填入工作计划");
            final RecyclerView followRecyv = (RecyclerView) v.findViewById(R.id.recyv_follow);
            followRecyv.setNestedScrollingEnabled(false);
            FollowAdapter followAdapter = new FollowAdapter(this, tomorrowList);
            followRecyv.setLayoutManager(new GridLayoutManager(this, 3));
            followRecyv.setAdapter(followAdapter);
            followAdapter.setListener(new FollowAdapter.ItemClickListener() {
                @Override
                public void itemClick(int i) {
                    workSelect = i;
                    FollowCount template = tomorrowList.get(i);
                    worketTitle = template.title;
                    setLoadingDiaLog(true);


                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", type + "");
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=todaywork&module=" + template.module, TOMORROWCONDE, map, AddReportActivity.this);
                }
            });


            // Example: with templates T0, T1 and T2 and the today row already at 0, the children
            // are [Ftoday, T0, T1, T2]; four children is more than two, so the tomorrow row goes
            // to index 2, giving [Ftoday, T0, Ftomorrow, T1, T2].
            if (contentLine.getChildCount() > 2)
                contentLine.addView(v, 2);
            else
                contentLine.addView(v);
        }


        // Default copy recipients are appended to copyList. isCompany is not set here, and
        // companyName holds the department name for display.
        JSONArray defaultShareArray = json.getJSONArray("defaultShareUserRows");
        for (i = 0; i < defaultShareArray.size(); i++) {
            JSONObject jdsa = defaultShareArray.getJSONObject(i);
            CopyPeople copyPeople = new CopyPeople();
            copyPeople.headUrl = jdsa.getString("Avatars");
            copyPeople.name = jdsa.getString("personnelName");
            copyPeople.companyName = jdsa.getString("departmentName");
            copyPeople.id = jdsa.getIntValue("id");

            copyList.add(copyPeople);
        }
        copyAdapter.notifyDataSetChanged();


        JSONArray dvua = json.getJSONArray("defaultViewUserRows");
        for (i = 0; i < dvua.size(); i++) {
            JSONObject j4 = dvua.getJSONObject(i);
            CopyPeople copyPeople = new CopyPeople();
            copyPeople.headUrl = j4.getString("Avatars");
            copyPeople.name = j4.getString("personnelName");
            copyPeople.companyName = j4.getString("departmentName");
            copyPeople.id = j4.getIntValue("id");
            visibleList.add(copyPeople);
        }
        visibleAdapter.notifyDataSetChanged();
        // Ends the loading dialog that onCreate started for the template request.
        setLoadingDiaLog(false);
    }


    private void showHintDialog(final JSONObject jsonObject) {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
        View v = LayoutInflater.from(this).inflate(R.layout.home_edittext_save_dialog, null);
        TextView text1 = (TextView) v.findViewById(R.id.tv_text1);
        TextView cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
        TextView checkTv = (TextView) v.findViewById(R.id.tv_check);

        // The user has to choose: cancel discards the draft, and confirm refills the inputs from
        // it.
        text1.setText("您在上一次退出前保存了一份草稿，现在是否要调取出草稿继续填写？");

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Clears the stored draft before building an empty form, so the prompt does not
                // come back next time.
                saveLocalData(false);
                addContent(jsonObject, false);
            }
        });

        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // isHave true makes addContent copy each stored value into its input.
                addContent(jsonObject, true);
            }
        });

        // Not cancelable, so the form is only built through one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
        // Set after show() so it replaces the content the AlertDialog installs when it is first
        // shown.
        dialog.setContentView(v);
    }


    @Override
    public void onFailure(Object error, int What) {
        // Any failed request, whether template, upload, summary or submit, only hides the loading
        // dialog and shows a toast.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected String setTitleString() {
        return titleName;
    }

    @Override
    protected void onBackClick(View backView) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentView) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed selection replaces the image list with the selector's results.
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }

    @Override
    public void onClick(View v) {
        // tv_check and tv_cancel come from the content dialog, which registers this activity as
        // their listener; the other ids come from the page layout.
        switch (v.getId()) {
            case R.id.tv_check:
                int viewIndex = 0; //用来判断 填写进哪个选项
                switch (showCode) {
                    case TOADYCODE:
                        // An item already filled is refused, so the same module summary is never
                        // added twice to one template.
                        if (todayS.contains(workSelect)) {
                            ToastUtils.showShortToast(this, "该项内容已填入");
                            return;
                        } else {
                            todayS.add(workSelect);
                            FollowCount followCount = todayList.get(workSelect);

                            // The submitted content is prefixed with the module title, for example
                            // "title:summary", while the on-screen line shows the summary alone.
                            followCount.content = worketTitle + ":" + showstr;
                            todayList.set(workSelect, followCount);
                            viewIndex = 0;
                        }
                        break;
                    case TOMORROWCONDE:
                        if (tomorrowS.contains(workSelect)) {
                            ToastUtils.showShortToast(this, "该项内容已填入");
                            return;
                        } else {
                            tomorrowS.add(workSelect);
                            FollowCount followCount = tomorrowList.get(workSelect);

                            followCount.content = worketTitle + ":" + showstr;
                            tomorrowList.set(workSelect, followCount);
                            viewIndex = 1;
                        }
                        break;
                }
                // Index 0 and 1 are template positions: the first template is the one named in
                // workHintToady, the second the one named in workHintTomorrow. templateRow finds
                // the contentLine child holding it, wherever the follow rows were inserted.
                View templateView = templateRow(viewIndex);
                // followLine stays null when there is no template at that position, for example
                // tomorrow with a single template; the item is then still recorded for submit but
                // not displayed.
                LinearLayout followLine = templateView == null ? null : (LinearLayout) templateView.findViewById(R.id.line_follow);
                if (followLine != null) {
                    followLine.setVisibility(View.VISIBLE);
                    TextView tv = new TextView(this);
                    tv.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 8), Utils.dip2px(this, 10), Utils.dip2px(this, 8));
                    tv.setTextColor(getResources().getColor(R.color.wuse36));
                    tv.setTextSize(14);
                    tv.setText(showstr);
                    followLine.addView(tv);
                }
                // The dialog is only hidden, and showContentDialog shows the same instance again.
                dialog.dismiss();
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
            case R.id.line_add_people:
                // Posted as a sticky event so a subscriber that registers later still receives the
                // current selection.
                EventBus.getDefault().postSticky(visibleList);
                Intent intentPeople = new Intent(this, SelectPeopleActivity.class);
                intentPeople.putExtra("type", 1);
                startActivity(intentPeople);
                break;
            case R.id.line_add_copy:

                EventBus.getDefault().postSticky(copyList);
                Intent intentCopy = new Intent(this, SelectPeopleActivity.class);
                intentCopy.putExtra("type", 2);
                startActivity(intentCopy);
                break;
            case R.id.tv_save:
                //保存
                postpic(0);
                break;
            case R.id.tv_commit:
                //提交
                postpic(1);
                break;
        }
    }

    private int submitState; //0保存 1提交
    private String todaywork = "";
    private String tomorrowWork = "";
    private String worketTitle; // 添加最后的所用标题
    private String showstr;
    private int showCode; //用于区分 是今天还是明天
    private int workSelect; //选择了哪一个内容


    /**
     * Stores the state for submit, which runs only after the upload reply arrives with code 20840.
     */
    private void postpic(int state) {
        submitState = state;
        ArrayList<String> filePath = new ArrayList<>();
        for (int j = 0; j < mSelectView.getResults().size(); j++) {
            // Results that already carry a domain URL are left out; only local file paths are
            // uploaded.
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(j))) {
                String path = mSelectView.getResults().get(j);
                filePath.add(path);
            }
        }
        // The upload message is only shown when there are new files.
        if (filePath.size() > 0) {
            setLoadingContent("上传图片中");
        }

        setLoadingDiaLog(true);
        // Called even when the list is empty, so a save or commit always passes through the 20840
        // reply.
        _Volley().volleyUpload(filePath, 20840, AddReportActivity.this);

    }


    /**
     * Collects all form values into one POST map. filePath is the raw upload reply string, and the
     * people lists become comma-joined "id|kind" strings.
     */
    private void submit(String filePath) {
        Map<String, String> map = new HashMap();
        int i;
        for (i = 0; i < templateList.size(); i++) {
            ReportTemplate r = templateList.get(i);
            // Every later put with the same id overrides this value.
            map.put(r.id, r.editText.getText().toString());
        }

        String shareid = "";
        for (i = 0; i < copyList.size(); i++) {
            CopyPeople copyPeople = copyList.get(i);
            // Example: department 5 and then person 9 give "5|1,9|2".
            int type = copyPeople.isCompany ? 1 : 2;
            if (shareid.equals(""))
                shareid = copyPeople.id + "|" + type;
            else
                shareid += "," + copyPeople.id + "|" + type;
        }

        String viewId = "";
        for (i = 0; i < visibleList.size(); i++) {
            CopyPeople copyPeople = visibleList.get(i);
            int type = copyPeople.isCompany ? 1 : 2;
            if (viewId.equals(""))
                viewId = copyPeople.id + "|" + type;
            else viewId += "," + copyPeople.id + "|" + type;
        }

        // Runs again over the same ids through editTextHashMap, replacing each value with the text
        // stripped of every '&'.
        for (i = 0; i < templateList.size(); i++) {
            ReportTemplate reportTemplate = templateList.get(i);
            String id = reportTemplate.id;
            EditText editText = editTextHashMap.get(id);
            map.put(id, editText.getText().toString().replace("&", ""));
        }
        // Only filled items are sent, in fill order, each with its count, module id and the
        // "title:summary" content.
        JSONArray todayArray = new JSONArray();
        for (i = 0; i < todayS.size(); i++) {
            FollowCount followCount = todayList.get(todayS.get(i));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("moduleDataCount", followCount.count);
            jsonObject.put("moduleId", followCount.module);
            jsonObject.put("moduleContent", followCount.content);
            todayArray.add(jsonObject);

        }

        JSONArray tomorrArray = new JSONArray();
        for (i = 0; i < tomorrowS.size(); i++) {
            FollowCount followCount = tomorrowList.get(tomorrowS.get(i));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("moduleDataCount", followCount.count);
            jsonObject.put("moduleId", followCount.module);
            jsonObject.put("moduleContent", followCount.content);
            tomorrArray.add(jsonObject);
        }


        // Sent as the "path" field.
        map.put("path", filePath);
        map.put("viewusersid", viewId);//可见用户字符串  格式  id|(1 表示部门 2 表示人员)
        map.put("shareid", shareid);
        map.put("totaywork", todayArray.toJSONString());//今天模块数组
        map.put("tomorrowwork", tomorrArray.toJSONString()); //明天模块数组
        map.put("status", submitState + ""); //0 保存 1提交

        // A commit needs at least one copy recipient and one visible person; otherwise only a
        // toast is shown and nothing is sent. A save (0) is posted without these checks.
        switch (submitState) {
            case 1:
                if (shareid.equals(""))
                    ToastUtils.showShortToast(this, "抄送人不能为空！");
                else if (viewId.equals(""))
                    ToastUtils.showShortToast(this, "可见人不能为空！");
                else {
                    Log.e(TAG, "submit: " + todaywork + " " + tomorrowWork + "  " + map);
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=" + addClassify, 20872, map, AddReportActivity.this);
                }
                break;
            default:
                Log.e(TAG, "submit: " + todaywork + " " + tomorrowWork + "  " + map);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=" + addClassify, 20872, map, AddReportActivity.this);
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Drafts are written only after the template has loaded, because the inputs live on
        // templateList entries.
        super.onSaveInstanceState(outState);
        // 存储数据
        if (!templateList.isEmpty())
            saveLocalData(true);
    }

    /**
     * With isSave true, stores every input under addClassify plus id, and sets the draft flag to
     * "true" only if the combined text is non-empty. With false, blanks every key and sets the
     * flag to "false".
     */
    private void saveLocalData(boolean isSave) {
        if (isSave) {
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < templateList.size(); i++) {
                ReportTemplate r = templateList.get(i);
                SharePreferencesUtils.setBasePreferencesStr(this, addClassify + r.id, r.editText.getText().toString());
                sb.append(r.editText.getText().toString());
            }
            sb.append(todaywork);
            sb.append(tomorrowWork);
            // An all-empty form sets the flag to "false", so no restore prompt appears for it.
            if (sb.length() > 0) {

                SharePreferencesUtils.setBasePreferencesStr(this, addClassify + "todaywork", todaywork);
                SharePreferencesUtils.setBasePreferencesStr(this, addClassify + "tomorrowWork", tomorrowWork);
                SharePreferencesUtils.setBasePreferencesStr(this, this.getClass().getName() + addClassify, "true");
            } else {
                SharePreferencesUtils.setBasePreferencesStr(this, this.getClass().getName() + addClassify, "false");
            }

        } else {
            for (int i = 0; i < templateList.size(); i++) {
                ReportTemplate r = templateList.get(i);
                SharePreferencesUtils.setBasePreferencesStr(this, addClassify + r.id, "");
            }

            SharePreferencesUtils.setBasePreferencesStr(this, addClassify + "todaywork", "");
            SharePreferencesUtils.setBasePreferencesStr(this, addClassify + "tomorrowWork", "");
            SharePreferencesUtils.setBasePreferencesStr(this, this.getClass().getName() + addClassify, "false");
        }
    }

    private boolean isHaveLocalData() {
        // The flag key is the class name plus addClassify, so each report type has its own draft.
        return SharePreferencesUtils.getBasePreferencesStr(this, this.getClass().getName() + addClassify).equals("true");
    }

    /**
     * Returns the contentLine child holding the template at the given position, or null.
     */
    private View templateRow(int index) {
        // Index is a template position, not a contentLine child index.
        if (index >= templateList.size())
            return null;
        View row = templateList.get(index).editText;
        // Walks up from the EditText until reaching the direct child of contentLine; if the input
        // is not inside contentLine the walk ends at null.
        while (row != null && row.getParent() != contentLine)
            row = (View) row.getParent();
        return row;
    }


    /**
     * s is the summary text, str the module title and type the request code (123 or 124); the
     * first two are kept in fields for the fill button in onClick.
     */
    private void showContentDialog(String s, String str, int type) {
        showCode = type;
        showstr = s;
        // Built once on the first call; later calls only show the existing dialog and refresh its
        // texts.
        if (dialog == null) {
            v = LayoutInflater.from(this).inflate(R.layout.home_workreport_add_dialog, null);
            explainTv = (JustifyTextView) v.findViewById(R.id.tv_explain);
            titleTv = (TextView) v.findViewById(R.id.tv_title);
            checkTv = (TextView) v.findViewById(R.id.tv_check);
            cancelTv = (TextView) v.findViewById(R.id.tv_cancel);
            checkTv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
            dialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
            dialog.setCanceledOnTouchOutside(true);
            // show() comes before setContentView so the custom layout replaces the AlertDialog's
            // own content.
            dialog.show();
            dialog.setContentView(v);
        } else {
            dialog.show();
        }

        if (showCode == TOADYCODE) {
            checkTv.setText("填入" + workHintToady);
        } else {
            checkTv.setText("填入" + workHintTomorrow);
        }
        explainTv.setText(showstr);
        titleTv.setText(str);
    }
}
