/*
 * Edits an existing approval work item through a form whose controls are built at runtime.
 * onCreate reads the extras, clears the two shared static maps, builds the fixed header rows and
 * starts a GET (code 355) for the form's fields. setContent turns each field into a Process held
 * in listCess and an IdType held in listID, and adds the row through processView. It then calls
 * loadValues (code 357), and setContentData fills the saved values in. On submit, onIntentClick
 * copies typed text into the group entities and serialises the groups to JSON. The chosen images
 * are uploaded (code 20840), then submitData posts every field and the group JSON to submitUrl
 * (code 20872). Values move between the views and the submit code through hashProcess (chosen ids
 * keyed by control id) and hashEditView (EditTexts keyed by control id).
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalGroupAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupEditUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ControlGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MyScrollView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 审批编辑
 */
@SuppressLint({"HandlerLeak", "UseSparseArrays"})
public class ApprovalProcessEditorActivity extends BaseActivity implements View.OnClickListener, ApprovalGroupIn {
    // Filled by readExtras; id is the work item itself, fromId selects which form's fields are
    // fetched, and flowId is passed on to the approver lookup and the project picker.
    protected int id;
    protected int fromId;
    protected int flowId;
    protected String title;
    // One Process per top-level form field, in server order; clickView looks up choice children
    // here by controlId, and the location listener looks up type-7 fields here.
    private List<Process> listCess;
    // Created in initLocation before any field row exists, so processView can start it when a
    // type-7 field arrives; released in onDestroy.
    private AMapLocationClient mLocationClient;
    private LinearLayout mLinearLayout;
    private LinearLayout processLienar;
    // One IdType per field added by processView, in the same order as listCess; onClick,
    // retultView, submitData, onIntentClick and setRetultView all walk this list to map data ids
    // to view ids.
    private List<IdType> listID;
    // Holds the control id of the last type-7 field added; the location listener does not read it
    // and instead scans listCess for type 7.
    private int locationId;
    private MyScrollView mScrollView;
    private TextView titleName;
    private Resources res;
    // View ids for the fixed header rows: d100500020 shows the applicant, d100300020 the
    // department and d100200020 the apply time; submitData reads all three back with findViewById,
    // and setContentData writes them.
    @IdRes
    int d100500020 = 100500020, d100300020 = 100300020, d100200020 = 100200020;
    @IdRes
    int d100000020 = 100000020, d100100021 = 100100021;
    // d100000028 is the copy-to row that onClick routes to clickView(6, ...), and d100001028 is
    // its text view, which is also the hashProcess key for the chosen copy-to user ids.
    @IdRes
    int d100000028 = 100000028, d100001028 = 100001028;
    // Set by retultView and by the group checks in onIntentClick whenever a field with checkNull
    // == 1 is empty; whoever reads it resets it to false, so a later submit starts clean.
    private boolean isRequired;//判断是否有必填项没填
    private LinearLayout mFindNextNodeUser;
    private ImageSelectView mSelectView;
    // Static and shared, so onCreate clears it; the key is a control id and the value is the
    // chosen id string for choice, approver and project fields, or the copy-to ids under
    // d100001028.
    public static HashMap<Integer, String> hashProcess = new HashMap<Integer, String>();
    // Static and shared, so onCreate clears it; this class clears it and reads it by control id,
    // for example 100020050 for the remark box and subItemId for text fields of type 1, 2 and 9.
    public static HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    // The list view made for a type-10 field; it stays null when the form has no such field, which
    // setContentData checks before refreshing the adapter.
    private ListViewScroll listViewScroll;//分组
    // The repeated groups shown by the type-10 list; index 0 is the template that mAddGroupView
    // clones, and delete refuses to remove it.
    private ArrayList<ProcessGroupType> mProcessGroupTypes = new ArrayList<>();
    private ApprovalGroupAdapter mApprovakGroupAdapter;
    // Records which path opened a picker: clickGroupView stores 10 here, and clickView stores the
    // field type (6 or 11), so onActivityResult writes into a group entity only when the value is
    // 10.
    private int groupId;
    // Control id of the field whose approver or project picker is open; onActivityResult matches
    // it against group controlIds or uses it as the hashProcess key and view id.
    private int pickId;//选择的id
    // The group JSON array built by onIntentClick; submitData sends it as the json parameter when
    // it is not empty.
    private String mGroupStr;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_approval_process_activity);
    }

    @Override
    protected String setTitleString() {
        return "审批编辑";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // ishas selects how a type-10 field is written below: one marker object when there are no
        // groups, or one header object plus the item objects for each group.
        boolean ishas = false;//默认没有模板分组
        // Before serialising, copy what the user typed in the visible group rows into their
        // Process entities; false means no new group is added.
        if (mProcessGroupTypes.size() > 0) {
            ishas = true;
            mAddGroupView(false);
        }
        // Builds a JSON array by hand, one object per field with id, num (0 for plain fields,
        // group number from 1 for groups), isGroup, chilId and value.
        StringBuilder str = new StringBuilder();
        str.append("[");
        for (int i = 0; i < listID.size(); i++) {
            if (i > 0) str.append(",");
            str.append("{");
            // Checked only at the start of the next field, after the "{" has been added; the
            // string is then incomplete, but it is discarded because the isRequired branch below
            // never uses it.
            if (isRequired) break;
            // Free text, location, time and money fields carry their text in value, JSON-escaped.
            // retultView returns "id|text" and the replace strips that prefix; for example id 12
            // with text abc gives "12|abc", which becomes abc.
            if (listID.get(i).type == 1 || listID.get(i).type == 2 || listID.get(i).type == 7 || listID.get(i).type == 8 || listID.get(i).type == 9) {
                str.append("\"id\":" + listID.get(i).id + ",");
                str.append("\"num\":0,");
                str.append("\"isGroup\":\"0\",");
                str.append("\"chilId\":\"0\",");
                // retultView also sets isRequired when this field is required and empty.
                str.append("\"value\":\"" + escapeJson(retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "")) + "\"");
            } else {
                // Approver (6) and project (11) fields put the chosen id string from hashProcess
                // into value and send chilId as "0".
                if (listID.get(i).type == 6 || listID.get(i).type == 11) {
                    str.append("\"id\":" + listID.get(i).id + ",");
                    str.append("\"num\":0,");
                    str.append("\"isGroup\":\"0\",");
                    str.append("\"chilId\":\"0\",");
                    str.append("\"value\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\"");
                } else if (listID.get(i).type != 10) {
                    str.append("\"id\":" + listID.get(i).id + ",");
                    str.append("\"num\":0,");
                    str.append("\"isGroup\":\"0\",");
                    str.append("\"chilId\":\"" + retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull).replace(listID.get(i).id + "|", "") + "\",");
                    str.append("\"value\":\"\"");
                }
            }
            // Writes the dynamic group field after the plain fields so it keeps its place in
            // listID order.
            if (listID.get(i).type == 10) {
                // With no group data, a single isGroup "1" object with num 0 is closed here, and
                // continue skips the shared closing brace.
                if (!ishas) {//没有模板就只加一个标示
                    str.append("\"id\":" + listID.get(i).id + ",");
                    str.append("\"num\":0,");
                    str.append("\"isGroup\":\"1\",");
                    str.append("\"chilId\":\"\",");
                    str.append("\"value\":\"\"");
                    str.append("}");
                    continue;
                }
                // For each group j, writes a header object with num j+1, then one object per item
                // with the same num. For example, two groups of three items give 2 × (1 + 3) = 8
                // objects.
                for (int j = 0; j < mProcessGroupTypes.size(); j++) {
                    ProcessGroupType ProcessGroupEntity = mProcessGroupTypes.get(j);
                    if (j > 0) {
                        str.append(",");
                        str.append("{");
                    }
                    str.append("\"id\":" + listID.get(i).id + ",");
                    str.append("\"num\":" + (j + 1) + ",");
                    str.append("\"isGroup\":\"1\",");
                    str.append("\"chilId\":\"\",");
                    str.append("\"value\":\"\"");
                    str.append("}");
                    // Items use their own Process id, not the type-10 field id, and take the
                    // values that mAddGroupView or the pickers stored in contentStr and choiseId.
                    for (int k = 0; k < ProcessGroupEntity.mProcess.size(); k++) {
                        Process entity = ProcessGroupEntity.mProcess.get(k);
                        str.append(",");
                        str.append("{");
                        str.append("\"id\":" + entity.id + ",");
                        str.append("\"num\":" + (j + 1) + ",");
                        str.append("\"isGroup\":\"1\",");
                        // A required item that is empty sets isRequired and leaves its object
                        // without chilId and value; the whole string is then thrown away because
                        // the submission stops.
                        switch (entity.type) {
                            case 3:
                            case 4:
                            case 5:
                                // Choice items are checked on choiseId, the selected child id;
                                // their shown text goes in value.
                                if (entity.checkNull == 1 && TextUtils.isEmpty(entity.choiseId)) {
                                    isRequired = true;
                                    break;
                                }
                                str.append("\"chilId\":\"" + entity.choiseId + "\",");
                                str.append("\"value\":\"" + escapeJson(entity.contentStr) + "\"");
                                break;
                            case 6:
                            case 11:
                                if (entity.checkNull == 1 && TextUtils.isEmpty(entity.choiseId)) {
                                    isRequired = true;
                                    break;
                                }
                                // Approver and project items keep the picked id in choiseId, and
                                // it is sent as value.
                                str.append("\"chilId\":\"0\",");
                                str.append("\"value\":\"" + entity.choiseId + "\"");
                                break;
                            default:
                                if (entity.checkNull == 1 && TextUtils.isEmpty(entity.contentStr)) {
                                    isRequired = true;
                                    break;
                                }
                                str.append("\"chilId\":\"0\",");
                                str.append("\"value\":\"" + escapeJson(entity.contentStr) + "\"");
                                break;
                        }
                        str.append("}");
                    }
                }
            }
            // Closes plain-field objects; type-10 objects were already closed inside the group
            // loop.
            if (listID.get(i).type != 10) str.append("}");
        }
        str.append("]");
        // A missing required field stops the submission here, before any upload, and resets the
        // flag for the next attempt.
        if (isRequired) {
            isRequired = false;
            ToastUtils.showShortCenterToast(this, "必填项不能为空");
        } else {
            // Kept in a field because submitData runs later, in the upload callback, and adds it
            // as the json parameter.
            mGroupStr = str.toString();
            Log.d("ApprovalProcess", str.toString());
            // The progress text is changed only when there are images to send; otherwise the
            // default loading text stays.
            if (mSelectView.getResults().size() > 0) setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            // Uploads the selected image paths under request code 20840; onSuccess then passes the
            // upload's result string to submitData as the image path.
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with SysApplication so its activity list includes it.
        SysApplication.getInstance().addActivity(this);//加入进来
        readExtras();
        // The maps are static, so values from an earlier instance of this screen would otherwise
        // leak into this form.
        hashProcess.clear();
        hashEditView.clear();
        listCess = new ArrayList<>();
        listID = new ArrayList<>();
        res = getResources();
        // Header rows and the image picker must exist before setContent appends the dynamic rows
        // below them.
        initContainer();
        // Must run before the form arrives, because processView calls
        // mLocationClient.startLocation for type-7 fields.
        initLocation();
        // Fetches the form's field definitions; onSuccess with code 355 hands them to setContent.
        _Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=newformfield&formId=" + fromId, 355, this);
    }


    @Override
    protected void onDestroy() {
        // Stops the one-shot request if it is still running and frees the client.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    // Escapes a string for embedding inside a hand-built JSON string literal. It serialises the
    // string with fastjson and drops the surrounding quotes, so a"b becomes a\"b. A null input is
    // first turned into the text "null" by String.valueOf.
    private static String escapeJson(String s) {
        String quoted = JSON.toJSONString(String.valueOf(s));
        return quoted.substring(1, quoted.length() - 1);
    }

    /** The work (id), its form (fromId), its flow (flowId) and title, as ApprovalDetailsActivity gives them. */
    protected void readExtras() {
        id = getIntent().getIntExtra("id", 0);
        fromId = getIntent().getIntExtra("fromId", 0);
        flowId = getIntent().getIntExtra("flowId", 0);
        title = getIntent().getStringExtra("title");
    }

    /** Asks the work's saved values, once the form's controls exist. */
    protected void loadValues() {
        _Volley().volleyRequest_GET("/mobilehandle/workflow/workflowhandle.ashx?action=newmyworkdetail&workId=" + id, 357, this);
    }

    /** Where the form is sent: the edited work. */
    protected String submitUrl() {
        // The flowId query parameter carries the work id held in the id field; the flowId field is
        // not used here.
        return "/mobileHandle/workflow/workflowhandle.ashx?action=newedit&formId=" + fromId + "&flowId=" + id;
    }

    private void initContainer() {
        // Opens FindApprovalProcessActivity with flowId and title; see onClick.
        mFindNextNodeUser = findViewById(R.id.find_nextnodeuser);
        mFindNextNodeUser.setOnClickListener(this);
        titleName = findViewById(R.id.title_name);
        processLienar = findViewById(R.id.process_lienar);
        // The scroll view and the vertical LinearLayout inside it are the container every later
        // row is appended to, in order.
        mScrollView = new MyScrollView(this);
        mScrollView.setBackgroundColor(res.getColor(R.color.background_all));
        mScrollView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mLinearLayout);
        processLienar.addView(mScrollView);
        // Fixed applicant and department rows, shown without an icon (transparent drawable);
        // setContentData fills their text from the saved work.
        mLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 100000050, d100500020, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.transparent), "申请人", ""));
        mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
        mLinearLayout.addView(ControlGroupUtils.getPositionGroup(this, 100000030, d100300020, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.transparent), "申请部门", ""));
        mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
        // The apply-time row, treated as required: submitData refuses an empty date with the same
        // alert used for other required fields.
        mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, d100000020, d100200020, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), "申请时间", "请选择日期（必填）"));
        mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 10));
        // Image attachment grid; its results feed both the upload in onIntentClick and the
        // picker's initial selection.
        mSelectView = new ImageSelectView(this);
        // Up to nine images, matching selector_max_image_number below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ApprovalProcessEditorActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passes the current selection so the picker opens with it already ticked; the
                // result returns with request code 732.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                startActivityForResult(intent, 732);
            }
        });
        setOperationContent("提交");
        titleName.setText(title);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every response first hides the loading dialog; the upload branch turns it back on
        // because a second request follows.
        setLoadingDiaLog(false);
        if (code == 355) {
            setLoadingDiaLog(false);
            // Builds the controls; setContent then requests the saved values (code 357).
            setContent(result);
        } else if (code == 357) {
            setLoadingDiaLog(false);
            // Fills the controls built by setContent with the work's saved values.
            setContentData(result);
        } else if (code == 20840) {//上传图片成功
            setLoadingDiaLog(true);
            // The upload response string becomes the imagePath parameter in submitData.
            submitData(result);
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // On status 200, sends four list-refresh broadcasts, asks SysApplication to remove
            // ApprovalDetailsActivity and shows the server message through DialogBox.alertFins; on
            // any other status, the message is shown with DialogBox.alert.
            if (jsonObject.getIntValue("status") == 200) {//提交成功
                BRConstants.sendBroadcastActivity(this, new String[]{"com.mobile.cloudcubic.refresh.all", "com.mobile.cloudcubic.refresh.issued", "com.mobile.cloudcubic.refresh.pending", "com.mobile.cloudcubic.refresh.Received"});
                SysApplication.getInstance().removeActivity(ApprovalDetailsActivity.class);
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Upload failure gets its own message; other request codes (355, 357, 20872) share the
        // generic failure text.
        if (code == 20840) {//上传失败
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else {
            ToastUtils.showShortToast(this, Config.RequestFailure);
        }
    }

    @Override
    public void onClick(View v) {
        // The next-approver row opens a lookup screen for this flow; nothing is returned to this
        // screen.
        if (v.getId() == R.id.find_nextnodeuser) {
            Intent intent = new Intent(this, FindApprovalProcessActivity.class);
            intent.putExtra("flowId", flowId);
            intent.putExtra("title", title);
            startActivity(intent);
        } else if (v.getId() == R.id.approvalprocess_linear) {//添加分组
            mAddGroupView(true);
        } else {
            // A top-level field row is matched by its label view id, and the control id
            // (subItemId) is passed on so clickView can find the field in listCess.
            for (int i = 0; i < listID.size(); i++) {
                if (v.getId() == listID.get(i).lableid) {
                    clickView(listID.get(i).type, listID.get(i).subItemId);
                    break;
                }
            }
            // Group item rows carry their Process as the view tag; the click is accepted only when
            // the view is that item's label view.
            if (v.getTag() != null) {
                Process entity = (Process) v.getTag();
                if (entity != null && v.getId() == entity.labelId) {
                    clickGroupView(entity.type, entity.controlId);
                }
            }
            // The copy-to row reuses the approver-picker path (type 6), with d100001028 as the
            // view that receives the names and as the hashProcess key.
            if (v.getId() == d100000028) clickView(6, d100001028);
        }
    }

    @Override
    public void delete(int position) {
        // Group 0 is the template cloned by mAddGroupView, so it cannot be removed; other
        // positions are removed from the list and the adapter redraws.
        if (mProcessGroupTypes.size() > 0) {
            if (position == 0) {
                ToastUtils.showShortCenterToast(this, "当前为第一项不能删除");
            } else {
                mProcessGroupTypes.remove(position);
                mApprovakGroupAdapter.notifyDataSetChanged();
            }
        }
    }

    //根据类型添加view

    /**
     * @param id        当前view的数据id
     * @param type      当前view类型
     * @param labelId   父容器id
     * @param controlId 子容器id
     * @param lable     左侧字符
     * @param hint      提示
     * @param checkNull 是否必填（1：必填，0：非必填）
     */
    private void processView(int id, int type, int labelId, int controlId, String lable, String hint, int checkNull) {
        // Registered before the view is built, so listID keeps the same order as listCess and the
        // server rows.
        listID.add(new IdType(id, labelId, type, controlId, checkNull));
        // Each type adds its row and a divider, except type 10, which creates the group list; an
        // unknown type is still registered in listID but gets no view.
        switch (type) {
            case 1://单行文本框
                mLinearLayout.addView(ControlGroupEditUtils.getSingleInputGroup(this, labelId, controlId, lable, hint, 1));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 2://多行文本框
                mLinearLayout.addView(ControlGroupEditUtils.getMultipleLineInputGroup(this, labelId, controlId, lable, hint, 5));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 3://单选
                mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 4://多选
                mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 5://单选联动
                mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 6://相互审批
                mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 7://定位
                mLinearLayout.addView(ControlGroupEditUtils.getPositionGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_location), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                // Only the last type-7 field's id is kept; the listener below updates every type-7
                // field anyway.
                locationId = controlId;
                // One-shot high-accuracy request (see initLocation); the result fills the address
                // text when it arrives.
                mLocationClient.startLocation();
                break;
            case 8://时间选择
                mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 9://金额单行文本框
                mLinearLayout.addView(ControlGroupEditUtils.getMoneySingleInputGroup(this, labelId, controlId, lable, hint, 1));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
            case 10://动态模块
                // Builds the group list and adds it to mLinearLayout; the adapter is bound to
                // mProcessGroupTypes, which is still empty until setContentData adds the saved
                // groups.
                listViewScroll = ControlGroupUtils.getDynamicGroup(this, mLinearLayout, lable);
                //加适配器
                mApprovakGroupAdapter = new ApprovalGroupAdapter(this, mProcessGroupTypes);
                mApprovakGroupAdapter.setApprovalLisnter(this);
                listViewScroll.setAdapter(mApprovakGroupAdapter);

                mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 10));
                break;
            case 11://相互审批立项
                mLinearLayout.addView(ControlGroupUtils.getChoiceGroup(this, labelId, controlId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), lable, hint));
                mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
                break;
        }
    }

    //其他类型的点击事件
    private void clickView(int type, int id) {
        switch (type) {
            case 3://单选
                // Finds the field by control id in listCess and turns its children into parallel
                // name and id arrays for the single-choice dialog, which is given the control id
                // to write back to.
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        String[] chilname = new String[listCess.get(i).children.size()];
                        int[] chilid = new int[listCess.get(i).children.size()];
                        boolean[] chilbool = new boolean[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            chilname[j] = listCess.get(i).children.get(j).chilName;
                            chilid[j] = listCess.get(i).children.get(j).chilId;
                            chilbool[j] = false;
                        }
                        ControlGroupEditUtils.showSingleChoiceDialog(this, chilname, chilid, id);
                        break;
                    }
                }
                break;
            case 4://多选
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        String[] chilname = new String[listCess.get(i).children.size()];
                        int[] chilid = new int[listCess.get(i).children.size()];
                        // Every option starts unticked: the multi-select dialog gets an all-false
                        // array, not the current selection.
                        boolean[] chilbool = new boolean[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            chilname[j] = listCess.get(i).children.get(j).chilName;
                            chilid[j] = listCess.get(i).children.get(j).chilId;
                            chilbool[j] = false;
                        }
                        ControlGroupEditUtils.showMultiselectDialog(this, chilname, chilbool, chilid, id);
                        break;
                    }
                }
                break;
            case 5://单选联动
                for (int i = 0; i < listCess.size(); i++) {
                    if (id == listCess.get(i).controlId) {
                        String[] chilname = new String[listCess.get(i).children.size()];
                        int[] chilid = new int[listCess.get(i).children.size()];
                        for (int j = 0; j < listCess.get(i).children.size(); j++) {
                            chilname[j] = listCess.get(i).children.get(j).chilName;
                            chilid[j] = listCess.get(i).children.get(j).chilId;
                        }
                        // Linked single choice (type 5) opens the same single-choice dialog as
                        // type 3.
                        ControlGroupEditUtils.showSingleChoiceDialog(this, chilname, chilid, id);
                        break;
                    }
                }
                break;
            case 8://时间选择
                ControlGroupEditUtils.showDataTimeDialog(this, id);
                break;
            case 11://相互审批立项
                // groupId holds the field type (11 here, 6 below) and not 10, so onActivityResult
                // stores the result in hashProcess and in the view with id pickId.
                groupId = type;
                pickId = id;
                Intent projectIntent = new Intent(this, ChoiseProjectActivity.class);
                projectIntent.putExtra("fromId", flowId + "");
                // The result comes back with resultCode 5414 and extras projectId and projectName.
                startActivityForResult(projectIntent, 14424);
                break;
            case 6://相互审批
                groupId = type;
                pickId = id;
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle data = new Bundle();
                // Asks the picker for one person; the result comes back with resultCode 10001 and
                // extras addId and addName.
                data.putInt("num", 1);
                intent.putExtra("data", data);
                intent.putExtra("istitle", 1);
                startActivityForResult(intent, 1000);
                break;
        }
    }

    //上传数据
    private void submitData(String ImagePath) {
        // Runs after the upload; the progress text changes only when images were sent.
        if (mSelectView.getResults().size() > 0) setLoadingContent("数据提交中");
        Map<String, String> params = new HashMap<String, String>();
        // Each field contributes "dataId|value" (from retultView). Choice and location fields are
        // joined with "-" in chilValue, the rest with "^" in value. For example, text field 12
        // with abc and money field 14 with 50 give value "12|abc^14|50".
        String value = "", chilValue = "";
        for (int i = 0; i < listID.size(); i++) {
            if (isRequired) break;
            if (listID.get(i).type != 10) {
                // Types 3, 4, 5 and 7 go to chilValue; types 1, 2, 6, 8, 9 and 11 go to value.
                if (listID.get(i).type > 2 && listID.get(i).type < 8 && listID.get(i).type != 6) {
                    try {//捕捉异常
                        chilValue += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "-";
                    } catch (Exception e) {
                        ToastUtils.showShortToast(this, "提交失败,请重试");
                        finish();
                    }
                } else {
                    try {//捕捉异常
                        // retultView sets isRequired when a required field is empty, and the loop
                        // stops at the next field.
                        value += retultView(listID.get(i).id, listID.get(i).type, listID.get(i).subItemId, listID.get(i).checkNull) + "^";
                    } catch (Exception e) {
                        ToastUtils.showShortToast(this, "提交失败,请重试");
                        finish();
                    }
                }
            }
        }
        if (isRequired) {
            isRequired = false;
            setLoadingDiaLog(false);
            DialogBox.alert(this, "必填项不能为空");
        } else {
            // Reads the fixed header rows back by their view ids.
            TextView textView1 = findViewById(d100500020);
            TextView textView2 = findViewById(d100300020);
            String applyName = textView1.getText().toString();
            String departmentName = textView2.getText().toString();
            TextView textView = findViewById(d100200020);
            String datatime;
            if (textView.getText().toString() != null) {
                datatime = textView.getText().toString();
            } else {
                datatime = "";
            }
            // An empty apply time stops the submission, and the loading dialog is closed first.
            if (datatime.length() == 0) {
                setLoadingDiaLog(false);
                DialogBox.alert(this, "必填项不能为空");
            } else {
                params.put("applyName", applyName);
                params.put("departmentName", departmentName);
                params.put("date", datatime);
                // Copy-to user ids chosen through the picker or loaded by setContentData; an empty
                // string when none were set.
                params.put("copyusers", hashProcess.get(d100001028) != null ? hashProcess.get(d100001028) : "");
                // The remark box is found in hashEditView by control id 100020050, the id given to
                // it in setContent.
                params.put("remark", hashEditView.get(100020050) != null ? hashEditView.get(100020050).getText().toString() : "");
                // The upload response is sent as imagePath only when it is not empty.
                if (!ImagePath.equals("")) {
                    params.put("imagePath", ImagePath);
                }
                // Drops the trailing separator added after the last entry; an empty value or
                // chilValue is left out of the request.
                if (value.length() > 0) {
                    params.put("value", value.substring(0, value.length() - 1));
                }
                if (chilValue.length() > 0) {
                    params.put("chilValue", chilValue.substring(0, chilValue.length() - 1));
                }
                //添加动态module
                if (!TextUtils.isEmpty(mGroupStr)) params.put("json", mGroupStr);
                // Posts to submitUrl; onSuccess with code 20872 handles the reply.
                _Volley().volleyStringRequest_POST(submitUrl(), 20872, params, this);
            }
        }
    }

    //获取view的值并判断必填项
    private String retultView(int groupId, int type, int id, int checkNull) {
        // Reads a field's current value by type: EditTexts (types 1, 2, 9) from hashEditView,
        // picked ids (types 3, 4, 5, 6, 11) from hashProcess, and view text (types 7, 8) through
        // findViewById. It returns "groupId|value", where groupId is the field's data id, not the
        // groupId field.
        String result = "";
        if (type == 1) {
            // Types 1, 2 and 9 expect an entry in hashEditView for this control id.
            if (hashEditView.get(id).getText().toString() != null) {
                result = hashEditView.get(id).getText().toString();
            } else {
                result = "";
            }
        } else if (type == 2) {
            if (hashEditView.get(id).getText().toString() != null) {
                result = hashEditView.get(id).getText().toString();
            } else {
                result = "";
            }
        } else if (type == 3) {
            if (hashProcess.get(id) != null) {
                result = hashProcess.get(id);
            } else {
                result = "";
            }
        } else if (type == 4) {
            if (hashProcess.get(id) != null) {
                result = hashProcess.get(id);
            } else {
                result = "";
            }
        } else if (type == 5 || type == 11) {
            if (hashProcess.get(id) != null) {
                result = hashProcess.get(id);
            } else {
                result = "";
            }
        } else if (type == 6) {
            if (hashProcess.get(id) != null) {
                result = hashProcess.get(id);
            } else {
                result = "";
            }
        } else if (type == 7) {
            // Location and time fields keep their value only as the text shown in the view.
            TextView textView = findViewById(id);
            if (textView.getText().toString() != null) {
                result = textView.getText().toString();
            } else {
                result = "";
            }
        } else if (type == 8) {
            TextView textView = findViewById(id);
            if (textView.getText().toString() != null) {
                result = textView.getText().toString();
            } else {
                result = "";
            }
        } else if (type == 9) {
            if (hashEditView.get(id).getText().toString() != null) {
                result = hashEditView.get(id).getText().toString();
            } else {
                result = "";
            }
        }

        // A required field (checkNull 1) that is empty sets the shared flag, which the callers
        // check after their loops; type 10 is never checked here.
        if (type != 10) {//动态view不加判断
            if (checkNull == 1) {
                if (result.equals("")) {
                    isRequired = true;
                }
            }
        }
        // For example, groupId 12 and an empty required field return "12|" and set isRequired.
        return groupId + "|" + result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Approver picker result: addId holds the chosen id string and addName the display name.
        if (requestCode == 1000 && resultCode == 10001) {
            String pickid = data.getStringExtra("addId");
            // The picker was opened from a group row (clickGroupView stores 10), so every group
            // item whose controlId equals pickId takes the id and name, and the list redraws.
            if (groupId == 10) {
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (pickId == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            Process entity = mProcessGroupTypes.get(i).mProcess.get(k);
                            entity.choiseId = pickid;
                            entity.contentStr = data.getStringExtra("addName");
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // A top-level field keeps the id in hashProcess and the name in its view; put
                // alone would also replace the old entry.
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, pickid);
                // pickId is a control id that exists in the layout: a field's subItemId or
                // d100001028 for the copy-to row.
                TextView textView = findViewById(pickId);
                textView.setText(data.getStringExtra("addName"));
            }
        } else if (requestCode == 14424 && resultCode == 5414) {
            // Project picker result: projectId defaults to 0 when missing and is stored as a
            // string.
            int projectId = data.getIntExtra("projectId", 0);
            if (groupId == 10) {
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (pickId == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            Process entity = mProcessGroupTypes.get(i).mProcess.get(k);
                            entity.choiseId = projectId + "";
                            entity.contentStr = data.getStringExtra("projectName");
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                if (hashProcess.containsKey(pickId)) {
                    hashProcess.remove(pickId);
                }
                hashProcess.put(pickId, projectId + "");
                TextView textView = findViewById(pickId);
                textView.setText(data.getStringExtra("projectName"));
            }
        }
        // -1 is Activity.RESULT_OK; the picker's full selection replaces the grid's images.
        if (requestCode == 732 && resultCode == -1) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }

    //动态加载控件
    private void setContent(String result) {
        // A non-200 status shows the server message and builds no controls, so loadValues is not
        // called either.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else {
            // data is a JSON string inside the response, and rows is read from it; each row
            // describes one field with id, name, type, checkNull, typeStr (used as the hint),
            // controlId, labelId and optional children.
            JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    // Each row is parsed twice: once into a Process for listCess, then again
                    // through processView to build the view and the IdType entry.
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    Process process = new Process();
                    process.id = obj.getIntValue("id");
                    process.name = obj.getString("name");
                    process.type = obj.getIntValue("type");
                    process.checkNull = obj.getIntValue("checkNull");
                    process.typeStr = obj.getString("typeStr");
                    process.controlId = obj.getIntValue("controlId");
                    process.labelId = obj.getIntValue("labelId");
                    ArrayList<Process.Children> chilist = new ArrayList<>();
                    JSONArray children = JSON.parseArray(obj.getString("children"));
                    if (children != null && children.size() > 0) {
                        for (int k = 0; k < children.size(); k++) {
                            JSONObject objch = JSON.parseObject(children.get(k).toString());
                            Process.Children entity = new Process.Children();
                            entity.chilId = objch.getIntValue("chilId");
                            entity.chilName = objch.getString("chilName");
                            chilist.add(entity);
                        }
                    }
                    process.children = chilist;
                    // typeStr is passed as the hint text shown in the empty control.
                    processView(obj.getIntValue("id"), obj.getIntValue("type"), obj.getIntValue("labelId"), obj.getIntValue("controlId"), obj.getString("name"), obj.getString("typeStr"), obj.getIntValue("checkNull"));
                    listCess.add(process);
                }
            }
            //默认抄送人, 备注
            mLinearLayout.addView(ViewUtils.getLeftLinesView(this, 0, 9));
            mLinearLayout.addView(ControlGroupEditUtils.getChoiceGroup(this, d100000028, d100001028, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_choose), "抄送人", "选择需要被通知的人员（选填）"));
            mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
            mLinearLayout.addView(ControlGroupEditUtils.getMultipleLineInputGroup(this, 100020030, 100020050, "备注", "请输入备注", 5));
            mLinearLayout.addView(ViewUtils.getLinesView(this, 15));
            mLinearLayout.addView(mSelectView);
            // Called only after every control exists, because setContentData fills them by view id
            // and calls hashEditView.get(100020050) directly.
            loadValues();
        }
    }

    //动态加载控件数据
    private void setContentData(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else {
            // Fills the fixed rows, the copy-to names and ids, the remark and the apply time from
            // the saved work.
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            TextView textView = findViewById(d100500020);
            textView.setText(data.getString("userName"));
            TextView textView1 = findViewById(d100300020);
            textView1.setText(data.getString("department"));
            TextView copyText = findViewById(d100001028);
            copyText.setText(data.getString("copyUsersName"));
            // Restores the copy-to ids under the same key submitData reads them from.
            hashProcess.put(d100001028, data.getString("copyUsersId"));
            hashEditView.get(100020050).setText(data.getString("remark"));
            TextView textView2 = findViewById(d100200020);
            textView2.setText(data.getString("createTime"));
            //添加动态模板
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            // The image grid is shown only when isSys is 0.
            int isSys = data.getIntValue("isSys");
            if (isSys == 0) {
                mSelectView.setVisibility(View.VISIBLE);
            } else {
                mSelectView.setVisibility(View.GONE);
            }
            // Each saved type-10 row becomes one ProcessGroupType; every other row is written into
            // its top-level control by setRetultView.
            if (rows != null) {
                Random rand = new Random();
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject object = JSON.parseObject(rows.get(i).toString());
                    // The saved group rows are added in server order, so the first saved group
                    // becomes the template that mAddGroupView clones.
                    if (object.getIntValue("type") == 10) {//添加动态view数据
                        ProcessGroupType ProcessEntity = new ProcessGroupType();
                        ProcessEntity.groupName = object.getString("name");
                        ProcessEntity.mProcess = new ArrayList<>();
                        JSONArray groupRows = JSON.parseArray(object.getString("groupRow"));
                        if (groupRows != null) {
                            for (int j = 0; j < groupRows.size(); j++) {
                                JSONObject groupRowsObj = JSON.parseObject(groupRows.get(j).toString());
                                Process groupRowsProcess = new Process();
                                groupRowsProcess.id = groupRowsObj.getIntValue("id");
                                groupRowsProcess.name = groupRowsObj.getString("name");
                                groupRowsProcess.type = groupRowsObj.getIntValue("type");
                                groupRowsProcess.typeStr = groupRowsObj.getString("typeStr");
                                groupRowsProcess.choiseId = groupRowsObj.getString("chilId");
                                groupRowsProcess.contentStr = groupRowsObj.getString("value");
                                // The random offset spreads the ids apart so each group's items
                                // get distinct view ids. For example, controlId 500, random 1234,
                                // item 2 and 1 group already added give 1737.
                                groupRowsProcess.controlId = groupRowsObj.getIntValue("controlId") + rand.nextInt(100000) + j + mProcessGroupTypes.size();
                                // Label ids get the same offset plus 30032; onClick accepts a
                                // group click only when the view id equals this labelId.
                                groupRowsProcess.labelId = groupRowsObj.getIntValue("labelId") + rand.nextInt(100000) + j + 30032 + mProcessGroupTypes.size();
                                //选择类型的添加值
                                ArrayList<Process.Children> groupRowsChilist = new ArrayList<>();
                                JSONArray groupRowschildren = JSON.parseArray(groupRowsObj.getString("chilRows"));
                                if (groupRowschildren != null) {
                                    for (int t = 0; t < groupRowschildren.size(); t++) {
                                        JSONObject objch = JSON.parseObject(groupRowschildren.get(t).toString());
                                        Process.Children entity = new Process.Children();
                                        entity.chilId = objch.getIntValue("chilId");
                                        entity.chilName = objch.getString("chilName");
                                        groupRowsChilist.add(entity);
                                    }
                                }
                                groupRowsProcess.children = groupRowsChilist;
                                ProcessEntity.mProcess.add(groupRowsProcess);
                            }
                        }
                        // Added after its items are built, so mProcessGroupTypes.size() in the id
                        // offsets above counts only the earlier groups.
                        mProcessGroupTypes.add(ProcessEntity);
                    } else {//添加单个view数据
                        // chilId carries the chosen id for choice, approver and project fields;
                        // value is the display text or the typed text.
                        setRetultView(object.getIntValue("type"), object.getIntValue("id"), object.getString("value"), object.getString("chilId"));
                    }
                }
            }
            // Redraws the group list with the loaded groups; skipped when the form has no type-10
            // field.
            if (listViewScroll != null) mApprovakGroupAdapter.notifyDataSetChanged();
        }

    }

    //设置具体给控件值
    private void setRetultView(int type, int id, String name, String chilId) {
        // Maps the saved row's data id to its control id through listID, and the last match wins.
        // When no field matches, contorId stays 0, so the hashEditView lookups return null and are
        // skipped, and findViewById(0) is expected to find nothing.
        int contorId = 0;
        for (int j = 0; j < listID.size(); j++) {
            IdType entity = listID.get(j);
            // The same control id later serves as the hashProcess key and the view id, as in
            // retultView.
            if (entity.id == id) contorId = entity.subItemId;
        }
        if (type == 1) {
            EditText textView = hashEditView.get(contorId);
            if (textView != null) textView.setText(name);
        } else if (type == 2) {
            EditText textView = hashEditView.get(contorId);
            if (textView != null) textView.setText(name);
        } else if (type == 3) {
            // Choice, approver and project fields store chilId for submission and show name as the
            // visible text.
            if (hashProcess.containsKey(contorId)) {
                hashProcess.remove(contorId);
            }
            hashProcess.put(contorId, chilId);
            TextView textView2 = findViewById(contorId);
            if (textView2 != null) textView2.setText(name);
        } else if (type == 4) {
            if (hashProcess.containsKey(contorId)) {
                hashProcess.remove(contorId);
            }
            hashProcess.put(contorId, chilId);
            TextView textView2 = findViewById(contorId);
            if (textView2 != null) textView2.setText(name);
        } else if (type == 5 || type == 11) {
            if (hashProcess.containsKey(contorId)) {
                hashProcess.remove(contorId);
            }
            hashProcess.put(contorId, chilId);
            TextView textView2 = findViewById(contorId);
            if (textView2 != null) textView2.setText(name);
        } else if (type == 6) {
            if (hashProcess.containsKey(contorId)) {
                hashProcess.remove(contorId);
            }
            hashProcess.put(contorId, chilId);
            TextView textView2 = findViewById(contorId);
            if (textView2 != null) textView2.setText(name);
        } else if (type == 7) {
            // Location and time values are only displayed; retultView reads them back from the
            // text.
            TextView textView2 = findViewById(contorId);
            if (textView2 != null) textView2.setText(name);
        } else if (type == 8) {
            TextView textView2 = findViewById(contorId);
            if (textView2 != null) textView2.setText(name);
        } else if (type == 9) {
            EditText textView = hashEditView.get(contorId);
            if (textView != null) textView.setText(name);
        }
    }

    //定位相关
    private void initLocation() {
        // The AMap client is built once per screen; processView starts it when a location field is
        // added.
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        /**
         * 设置定位模式为Hight_Accuracy，高精度模式。
         */
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix per start call, so each location field added triggers one more request.
        option.setOnceLocation(true);//设置定位一次
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(option);
        // The callback updates every location field: top-level type-7 views get the address or an
        // error text, and type-7 items in every group get the same text in contentStr.
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // The loop runs over listCess, so type-7 fields are found by type and not
                    // through locationId.
                    for (int i = 0; i < listCess.size(); i++) {
                        if (7 == listCess.get(i).type) {
                            TextView textView = findViewById(listCess.get(i).controlId);
                            if (aMapLocation.getErrorCode() == 0) {
                                //可在其中解析amapLocation获取相应内容。
                                String city = aMapLocation.getCity();
                                String district = aMapLocation.getDistrict();
                                //区
                                Log.e("onLocationChanged", "city: " + city);
                                Log.e("onLocationChanged", "district: " + district);
                                textView.setText(aMapLocation.getAddress());
                            } else {
                                textView.setText("定位失败," + aMapLocation.getErrorInfo());
                            }
                        } else if (listCess.get(i).type == 10) {
                            // Group items are updated in the model, and the adapter redraw shows
                            // the new text.
                            for (int k = 0; k < mProcessGroupTypes.size(); k++) {
                                for (int j = 0; j < mProcessGroupTypes.get(k).mProcess.size(); j++) {
                                    Process entity = mProcessGroupTypes.get(k).mProcess.get(j);
                                    if (entity.type == 7) {
                                        if (aMapLocation.getErrorCode() == 0) {
                                            //可在其中解析amapLocation获取相应内容。
                                            String city = aMapLocation.getCity();
                                            String district = aMapLocation.getDistrict();
                                            //区
                                            Log.e("onLocationChanged", "city: " + city);
                                            Log.e("onLocationChanged", "district: " + district);
                                            entity.contentStr = aMapLocation.getAddress();
                                        } else {
                                            entity.contentStr = "定位失败," + aMapLocation.getErrorInfo();
                                        }
                                        mProcessGroupTypes.get(k).mProcess.set(j, entity);
                                    }
                                }
                            }
                            //修改地址
                            mApprovakGroupAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    //获取当前的分组
    private void mAddGroupView(boolean isAdd) {
        // Copies text the user typed in the group rows back into their Process entities, so later
        // redraws and serialisation see it. Row i of the list is paired with group i.
        for (int i = 0; i < listViewScroll.getChildCount(); i++) {
            // Syncs only when there is one child view per group; when the counts differ, row i
            // could belong to another group, so nothing is copied.
            if (mProcessGroupTypes.size() == listViewScroll.getChildCount()) {
                // Each row's item views are looked up inside its approvalprocess_linear container
                // by the item's labelId and then controlId.
                LinearLayout approvalprocess = listViewScroll.getChildAt(i).findViewById(R.id.approvalprocess_linear);
                ProcessGroupType groupEntity = mProcessGroupTypes.get(i);
                for (int k = 0; k < groupEntity.mProcess.size(); k++) {
                    Process entity = groupEntity.mProcess.get(k);
                    // Single-line and money inputs sit in a RelativeLayout and multi-line input in
                    // a LinearLayout; choice, approver, location and time items keep their text in
                    // a TextView. Type 11 items are not read back here.
                    switch (entity.type) {
                        case 1:
                        case 9:
                            RelativeLayout inputRela = approvalprocess.findViewById(entity.labelId);
                            if (inputRela != null) {
                                EditText inputSingle = inputRela.findViewById(entity.controlId);
                                if (inputSingle != null) entity.contentStr = inputSingle.getText().toString();
                            }
                            break;
                        case 2:
                            LinearLayout inputLinear = approvalprocess.findViewById(entity.labelId);
                            if (inputLinear != null) {
                                EditText inputEdit = inputLinear.findViewById(entity.controlId);
                                if (inputEdit != null) entity.contentStr = inputEdit.getText().toString();
                            }
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            RelativeLayout textRela = approvalprocess.findViewById(entity.labelId);
                            if (textRela != null) {
                                TextView text = textRela.findViewById(entity.controlId);
                                if (text != null) entity.contentStr = text.getText().toString();
                            }
                            break;
                    }
                    // The entity is already the list element, so this set stores the same object
                    // at the same index.
                    groupEntity.mProcess.set(k, entity);
                }
            }
        }
        // With isAdd true, a new group is cloned from group 0 after the sync; with no groups, only
        // the adapter is refreshed.
        if (isAdd) {//判断是否为添加分组
            // The clone keeps group 0's id and name; sizeCount records how many groups existed
            // before the clone.
            if (mProcessGroupTypes.size() > 0) {
                ProcessGroupType groupEntity = new ProcessGroupType();
                groupEntity.id = mProcessGroupTypes.get(0).id;
                groupEntity.groupName = mProcessGroupTypes.get(0).groupName;
                // For example, with 2 groups the new group's sizeCount is 2 and it is appended at
                // index 2.
                groupEntity.sizeCount = mProcessGroupTypes.size();
                groupEntity.mProcess = new ArrayList<>();
                for (int i = 0; i < mProcessGroupTypes.get(0).mProcess.size(); i++) {
                    Process entity = new Process();
                    entity.id = mProcessGroupTypes.get(0).mProcess.get(i).id;
                    entity.name = mProcessGroupTypes.get(0).mProcess.get(i).name;
                    entity.choiseId = "";
                    // Location text is copied because the one-shot fix is not repeated; every
                    // other value and choiseId starts empty.
                    if (mProcessGroupTypes.get(0).mProcess.get(i).type == 7) {
                        entity.contentStr = mProcessGroupTypes.get(0).mProcess.get(i).contentStr;
                    } else {
                        entity.contentStr = "";
                    }
                    entity.type = mProcessGroupTypes.get(0).mProcess.get(i).type;
                    entity.typeStr = mProcessGroupTypes.get(0).mProcess.get(i).typeStr;
                    // Offsets group 0's ids by the current group count so the new rows get ids
                    // distinct from group 0; for example, controlId 700 with 2 groups gives 702.
                    entity.controlId = mProcessGroupTypes.get(0).mProcess.get(i).controlId + mProcessGroupTypes.size();
                    entity.labelId = mProcessGroupTypes.get(0).mProcess.get(i).labelId + mProcessGroupTypes.size();
                    // Each item's sizeCount is the group count plus its position in the new group.
                    entity.sizeCount = mProcessGroupTypes.size() + groupEntity.mProcess.size();
                    entity.children = new ArrayList<>();
                    // Children are copied into new objects, so the clone can be changed without
                    // touching group 0's options.
                    for (int k = 0; k < mProcessGroupTypes.get(0).mProcess.get(i).children.size(); k++) {
                        Process.Children child = new Process.Children();
                        child.chilId = mProcessGroupTypes.get(0).mProcess.get(i).children.get(k).chilId;
                        child.chilName = mProcessGroupTypes.get(0).mProcess.get(i).children.get(k).chilName;
                        entity.children.add(child);
                    }
                    groupEntity.mProcess.add(entity);
                }
                mProcessGroupTypes.add(groupEntity);
            }
            // Redraws the list so the new group's rows appear.
            mApprovakGroupAdapter.notifyDataSetChanged();
        }
    }

    //获取分组中其他控件的点击事件
    private void clickGroupView(int type, int id) {
        // Syncs typed text first, so values entered in other group rows are kept in the model when
        // a dialog or picker result redraws the list.
        if (mProcessGroupTypes.size() > 0) mAddGroupView(false);
        // Finds the item by controlId across every group and hands the dialog the group, the item,
        // its index k and the adapter, so the choice is written into the entity.
        switch (type) {
            case 3://单选
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            String[] chilname = new String[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            int[] chilid = new int[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            // All options start unticked, as in clickView.
                            boolean[] chilbool = new boolean[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.get(k).children.size(); j++) {
                                chilname[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilName;
                                chilid[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilId;
                                chilbool[j] = false;
                            }
                            // break leaves only the inner loop; the outer loop goes on to the
                            // remaining groups.
                            ControlGroupUtils.showSingleChoiceDialog(this, chilname, chilid, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(k), k, mApprovakGroupAdapter);
                            break;
                        }
                    }
                }
                break;
            case 4://多选
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            String[] chilname = new String[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            int[] chilid = new int[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            boolean[] chilbool = new boolean[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.get(k).children.size(); j++) {
                                chilname[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilName;
                                chilid[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilId;
                                chilbool[j] = false;
                            }
                            ControlGroupUtils.showMultiselectDialog(this, chilname, chilbool, chilid, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(k), k, mApprovakGroupAdapter);
                            break;
                        }
                    }
                }
                break;
            case 5://单选联动
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            String[] chilname = new String[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            int[] chilid = new int[mProcessGroupTypes.get(i).mProcess.get(k).children.size()];
                            for (int j = 0; j < mProcessGroupTypes.get(i).mProcess.get(k).children.size(); j++) {
                                chilname[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilName;
                                chilid[j] = mProcessGroupTypes.get(i).mProcess.get(k).children.get(j).chilId;
                            }
                            ControlGroupUtils.showSingleChoiceDialog(this, chilname, chilid, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(k), k, mApprovakGroupAdapter);
                            break;
                        }
                    }
                }
                break;
            case 11:
                // Storing 10 sends the picker result into the group entity whose controlId equals
                // pickId.
                groupId = 10;
                pickId = id;
                Intent projectIntent = new Intent(this, ChoiseProjectActivity.class);
                projectIntent.putExtra("fromId", flowId + "");
                startActivityForResult(projectIntent, 14424);
                break;
            case 6:
                groupId = 10;
                pickId = id;
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle data = new Bundle();
                data.putInt("num", 1);
                intent.putExtra("data", data);
                intent.putExtra("istitle", 1);
                startActivityForResult(intent, 1000);
                break;
            case 8://时间选择
                for (int i = 0; i < mProcessGroupTypes.size(); i++) {
                    for (int k = 0; k < mProcessGroupTypes.get(i).mProcess.size(); k++) {
                        if (id == mProcessGroupTypes.get(i).mProcess.get(k).controlId) {
                            // No break here, so every item with this controlId in any group opens
                            // a date dialog.
                            ControlGroupUtils.showDataTimeDialog(this, mProcessGroupTypes.get(i), mProcessGroupTypes.get(i).mProcess.get(k), k, mApprovakGroupAdapter);
                        }
                    }
                }
                break;
        }
    }
}
