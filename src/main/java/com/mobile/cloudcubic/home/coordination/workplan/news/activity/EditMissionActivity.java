/*
 * Lets the user edit an existing work-plan task: its title, start and end time, content, images,
 * and two lists of people (copied recipients and executors). onCreate loads the task by its intent
 * id (request 355), and bindInfo fills the form. Saving or submitting first checks the required
 * fields. Then postPic uploads local images (20840), and submit posts the form together with the
 * upload response (20872). After a successful edit, events go out on EventBus, a submit also sends
 * a push-message request (732), and the activity finishes. Date and time picking runs through two
 * static dialog fragments that share static fields of this class.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.PeopleInfo;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onSuccess and onFailure are routed by request code, so each code passed to _Volley() here must
 * differ from the others.
 */
public class EditMissionActivity extends BaseActivity implements View.OnClickListener {

    private ImageSelectView mSelectView;
    /**
     * Remote image URLs for the task. They are filled by bindInfo, refilled from the selector each
     * time the camera cell is tapped, and put back in front of the picker results in
     * onActivityResult.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    private String postUrl;
    /**
     * These strings are sent as the status parameter and kept in type: "0" saves, and "1" submits
     * and also triggers the push message once the edit succeeds.
     */
    private String SUBMIT_SUB = "1";
    private String SUBMIT_SAVE = "0";
    private String id;
    private String type;
    private RecyclerView recyv_add_people;
    private RecyclerView recyv_executor_people;
    private EditText et_title;
    private EditText et_missionContent;
    private Button btn_submit;
    private List<PeopleInfo> copyPeoples;
    private List<PeopleInfo> excuterPeoples;
    private AddInfoRecyclerAdapter excuteAdapter;
    private AddInfoRecyclerAdapter copyPeopleAdapter;
    private ImageView iv_start_time;
    private ImageView iv_end_time;
    /**
     * These are static so the static dialog fragments can read and write them; they point at the
     * views of the most recently initialised instance.
     */
    private static EditText et_start_time;
    private static EditText et_end_time;
    /**
     * Set to 1 for the start field and 2 for the end field before the date dialog opens;
     * SetTimeDialog switches on it.
     */
    private static int timeTpye;
    /**
     * The day picked in SetDateDialog as yyyy-MM-dd. SetTimeDialog reads it and joins it with the
     * hour and minute.
     */
    private static String selectTime;
    /**
     * COPY_PEOPLE and EXCUTER_PEOPLE act both as adapter type tags and as request codes for the
     * people picker. GROUP is the result code that onActivityResult expects when a selection comes
     * back.
     */
    private final int COPY_PEOPLE = 1000;
    private final int EXCUTER_PEOPLE = 999;
    private final int GROUP = 10001;
    private Map<String, String> map;
    /**
     * Comma-joined copies of the people lists, in list order and without the placeholder; an empty
     * string means nobody is chosen. The ids are sent to the server, and all three strings are
     * handed back to the picker as its starting selection.
     */
    private String copyId = "";
    private String copyName = "";
    private String copyAvtars = "";
    private String excutorId = "";
    private String excutorName = "";
    private String excutorAvtars = "";
    String TAG = "EditMissionActivity";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Reads the task id that both the detail load and the edit request append to their URLs.
        setContentView(R.layout.home_workplan_coordination_news_add_mission);
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("保存");
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current images. Remote URLs go into gallPics and are held aside, and
                // local paths become the picker's initial selection. The picker may only fill the
                // remaining slots: with 3 remote images its maximum is 9 - 3 = 6.
                int pathSum = 0;
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePath.add(mSelectView.getResults().get(i));
                    } else {
                        pathSum++;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditMissionActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // The result comes back in onActivityResult under request code 732.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        postUrl = postUrlHead + "edittask";

        // The status extra is also checked in onIntentClick; only status 0 lets the operation
        // button save.
        if (getIntent().getIntExtra("status", 0) == 0) {
            setOperationContent("保存");
        }
        initViews();
        // Created once; submit writes the same keys into it on every call.
        map = new HashMap<>();

        // The response arrives in onSuccess with code 355 and, when its status is 200, fills the
        // form through bindInfo.
        String url = "/mobileHandle/myproject/calenderprogramme.ashx?action=newdetail&id=" + id;
        _Volley().volleyRequest_GET(url, 355, this);
    }

    private void initViews() {
        recyv_add_people = (RecyclerView) findViewById(R.id.recyv_add_people);
        recyv_executor_people = (RecyclerView) findViewById(R.id.recyv_executor_people);
        iv_start_time = (ImageView) findViewById(R.id.iv_start_time);
        iv_end_time = (ImageView) findViewById(R.id.iv_end_time);
        et_start_time = (EditText) findViewById(R.id.et_start_time);
        et_end_time = (EditText) findViewById(R.id.et_end_time);
        et_title = (EditText) findViewById(R.id.et_title);
        et_missionContent = (EditText) findViewById(R.id.et_missionContent);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // Both grids show four people per row.
        recyv_add_people.setLayoutManager(new GridLayoutManager(this, 4));
        recyv_executor_people.setLayoutManager(new GridLayoutManager(this, 4));

        // Both lists must exist before the adapters are built, because each adapter constructor
        // appends a placeholder entry to its list.
        excuterPeoples = new ArrayList<>();
        copyPeoples = new ArrayList<>();

        excuteAdapter = new AddInfoRecyclerAdapter(excuterPeoples, EXCUTER_PEOPLE);
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples, COPY_PEOPLE);

        recyv_executor_people.setAdapter(excuteAdapter);
        recyv_add_people.setAdapter(copyPeopleAdapter);

        btn_submit.setOnClickListener(this);
        iv_start_time.setOnClickListener(this);
        iv_end_time.setOnClickListener(this);
    }

    /**
     * Records the save or submit mode for the later steps, then uploads only the local paths;
     * submit adds the remote URLs itself.
     */
    private void postPic(String itype) {
        type = itype;
        ArrayList<String> filePath = new ArrayList<>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                String path = mSelectView.getResults().get(i);
                filePath.add(path);
            }
        }
        // The loading text is set only when there are files to upload.
        if (filePath.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        // The upload request is sent even with no local files, because its 20840 response is the
        // step that calls submit.
        _Volley().volleyUpload(filePath, 20840, this);
    }

    /**
     * @param type 通过哪个RecyclerView添加，同时作为请求码
     */
    private void addPeople(int type) {
        Intent intent = new Intent(this, AddCopyActivity.class);
        Bundle data = new Bundle();
        // If people are already chosen, the picker gets num 3 plus the comma-joined avatars, ids
        // and names as its starting point; otherwise it gets num 1. Only the executor picker also
        // receives MemberType 1.
        switch (type) {
            case COPY_PEOPLE:
                if (!copyName.equals("")) {
                    data.putInt("num", 3);
                    data.putString("addAvtar", copyAvtars);
                    data.putString("addId", copyId);
                    data.putString("addName", copyName);
                } else {
                    data.putInt("num", 1);
                }
                break;
            case EXCUTER_PEOPLE:
                if (!excutorName.equals("")) {
                    data.putInt("num", 3);
                    data.putString("addAvtar", excutorAvtars);
                    data.putString("addId", excutorId);
                    data.putString("addName", excutorName);
                } else {
                    data.putInt("num", 1);
                }
                intent.putExtra("MemberType", 1);
                break;
        }
        intent.putExtra("data", data);
        // The selection returns in onActivityResult under this same code, with result code GROUP.
        startActivityForResult(intent, type);
    }

    @Override
    protected String setTitleString() {
        return "编辑任务";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // For any status other than 0 the operation button does nothing.
        if (getIntent().getIntExtra("status", 0) == 0) {
            if (nessaryReq()) {
                postPic(SUBMIT_SAVE);
            }
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Routes by request code: 20840 means the upload finished, 20872 means the edit was sent,
        // and 355 means the details loaded. Any other code, such as the 732 push message, only
        // closes the loading dialog.
        setLoadingDiaLog(false);
        //图片上传完成
        if (code == 20840) {
            setLoadingDiaLog(false);
            // The raw upload response is passed on as the path list for the newly uploaded images.
            submit(result);
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") != 200) {
                DialogBox.alert(this, josnobj.getString("msg"));
            } else {
                //修改成功
                if (josnobj.getIntValue("status") == 200) {
                    // Posts a Bundle and then a string on EventBus for any subscribers, both
                    // before the activity finishes.
                    Bundle data = new Bundle();
                    data.putInt("index", 4);
                    data.putString("keyword", "");
                    EventBus.getDefault().post(data);
                    EventBus.getDefault().post("DailayDetails");
                    //保存
                    if (type.equals(SUBMIT_SAVE)) {
                        ToastUtils.showShortToast(this, josnobj.getString("msg"));
                    } else {
                        //提交
                        Map<String, String> params = new HashMap<>();
                        params.put("id", josnobj.getIntValue("id") + "");
                        params.put("shareids", copyId);
                        params.put("executorId", excutorId);
                        params.put("type", "1");
                        params.put("datatype", "0");
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=pushmessage", 732, params, this);
                        ToastUtils.showShortToast(this, josnobj.getString("msg"));
                    }
                    finish();
                }
            }
        } else if (code == 355) {
            // A non-200 status shows the server message and leaves the form empty.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") != 200) {
                DialogBox.alert(this, josnobj.getString("msg"));
            } else {
                bindInfo(result);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // A failed push message shows no toast. Other failures, from the upload, the edit or the
        // detail load, pick their message from type, so a failed detail load, which happens while
        // type is still unset, shows the submit message.
        if (code == 732) {
            // The edit itself was already stored; only the push message request did not go through.
        } else if (SUBMIT_SAVE.equals(type)) {
            ToastUtils.showShortToast(this, "保存失败");
        } else {
            ToastUtils.showShortToast(this, "提交失败");
        }
        Log.e(TAG, "onFailure: " + code);
    }

    private void bindInfo(String str) {
        // Reads everything from the response's data object. Image paths become full URLs through
        // Utils.getImageFileUrl and go into gallPics, so later steps treat them as remote images.
        JSONObject j1 = Utils.jsonIsTrue(str);
        JSONObject j2 = j1.getJSONObject("data");
        JSONArray imgpaths = JSON.parseArray(j2.getString("imageRows"));
        if (imgpaths != null) {
            for (int j = 0; j < imgpaths.size(); j++) {
                JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                if (paobj != null) {
                    gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
        et_title.setText(j2.getString("title"));
        et_start_time.setText(j2.getString("beginTime"));
        et_end_time.setText(j2.getString("endTime"));
        et_missionContent.setText(j2.getString("content"));
        JSONArray jsonShareArray = j2.getJSONArray("allShireId");
        // Drops the trailing placeholder that each adapter added, so the loaded people come before
        // a single placeholder at the end.
        if (copyPeoples.size() > 0) {
            copyPeoples.remove(copyPeoples.size() - 1);
        }
        if (excuterPeoples.size() > 0) {
            excuterPeoples.remove(excuterPeoples.size() - 1);
        }
        // Each copied person goes into the list and into the three comma strings, and later parts
        // are trimmed. For example, ids 5 and 8 give copyId "5,8".
        for (int i = 0; i < jsonShareArray.size(); i++) {
            JSONObject j = jsonShareArray.getJSONObject(i);
            PeopleInfo p = new PeopleInfo();
            p.name = j.getString("name");
            p.headUrl = j.getString("avatars");
            p.id = j.getString("id");
            if (copyId.equals("")) {
                copyId = j.getString("id");
            } else {
                copyId += "," + j.getString("id").trim();
            }
            if (copyName.equals("")) {
                copyName = j.getString("name");
            } else {
                copyName += "," + j.getString("name").trim();
            }
            if (copyAvtars.equals("")) {
                copyAvtars = j.getString("avatars");
            } else {
                copyAvtars += "," + j.getString("avatars").trim();
            }
            copyPeoples.add(p);
        }

        // Executors from allExecutor are handled the same way as the copied people.
        JSONArray jsonExcutorArray = j2.getJSONArray("allExecutor");
        for (int i = 0; i < jsonExcutorArray.size(); i++) {
            JSONObject j = jsonExcutorArray.getJSONObject(i);
            PeopleInfo p = new PeopleInfo();
            p.name = j.getString("name");
            p.headUrl = j.getString("avatars");
            p.id = j.getString("id");
            if (excutorId.equals("")) {
                excutorId = j.getString("id");
            } else {
                excutorId += "," + j.getString("id").trim();
            }
            if (excutorName.equals("")) {
                excutorName = j.getString("name");
            } else {
                excutorName += "," + j.getString("name").trim();
            }
            if (excutorAvtars.equals("")) {
                excutorAvtars = j.getString("avatars");
            } else {
                excutorAvtars += "," + j.getString("avatars").trim();
            }
            excuterPeoples.add(p);
        }
        // One placeholder object ends both lists, and each adapter draws its last entry as the add
        // button.
        PeopleInfo p = new PeopleInfo();
        p.name = "添加人员";
        copyPeoples.add(p);
        copyPeopleAdapter.notifyDataSetChanged();
        excuterPeoples.add(p);
        excuteAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (nessaryReq()) {
                    postPic(SUBMIT_SUB);
                }
                break;
            case R.id.iv_start_time:
                // Tells SetTimeDialog which field the picked date and time belong to.
                timeTpye = 1;
                new SetDateDialog().show(getFragmentManager(), "datePicker");
                break;
            case R.id.iv_end_time:
                timeTpye = 2;
                // The end time is checked against the start time in SetTimeDialog, so it cannot be
                // picked before a start time exists.
                if (et_start_time.getText() == null || et_start_time.getText().toString().equals("")) {
                    ToastUtils.showShortToast(this, "请先选择开始时间");
                } else {
                    new SetDateDialog().show(getFragmentManager(), "datePicker");
                }
                break;
        }
    }

    /**
     * upload is the raw response from the 20840 request. The remaining parameters come from the
     * form fields, the mode in type and the comma-joined people strings.
     */
    private void submit(String upload) {
        map.put("title", getEtitText(et_title));
        map.put("beginDate", getEtitText(et_start_time));
        map.put("endDate", getEtitText(et_end_time));
        map.put("remark", getEtitText(et_missionContent));
        map.put("status", type);
        map.put("shareId", copyId);
        map.put("shareName", copyName);
        map.put("executor", excutorId);
        // Kept images are sent as comma-joined paths with Utils.getHost() stripped. The upload
        // response is appended after a comma unless either part is empty.
        String path = "";
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals("")) {
                    path += mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                } else {
                    path += "," + mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }
            }
        }
        // For example, a kept path "a.jpg" and an upload response "b.jpg" give path "a.jpg,b.jpg".
        if (upload.equals("")) {
            map.put("path", path);
        } else if (path.equals("")) {
            map.put("path", upload);
        } else {
            map.put("path", path + "," + upload);
        }
        setLoadingDiaLog(true);
        // The response returns in onSuccess with code 20872.
        _Volley().volleyStringRequest_POST(postUrl + "&id=" + id, 20872, map, this);
    }

    private String getEtitText(EditText e) {
        // A null Editable becomes an empty string, so no map value is null.
        return e.getText() != null ? e.getText().toString() : "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only three results are handled: a people selection for either list (result code GROUP)
        // and an image selection (request 732 with RESULT_OK); any other result is ignored.
        if (requestCode == COPY_PEOPLE && resultCode == GROUP) {
            copyPeoples.clear();
            // Full-width commas are turned into ASCII commas before splitting. The three strings
            // are split side by side, so index i of names, avatars and ids is one person, and
            // avatars and ids need at least as many parts as names.
            copyName = data.getStringExtra("addName").replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            String[] names = copyName.split(",");
            String[] urls = copyAvtars.split(",");
            String[] ids = copyId.split(",");
            for (int i = 0; i < names.length; i++) {
                PeopleInfo p = new PeopleInfo();
                p.name = names[i];
                p.headUrl = urls[i];
                p.id = ids[i];
                copyPeoples.add(p);
            }
            // Puts the add-button placeholder back at the end after the list has been rebuilt.
            PeopleInfo p = new PeopleInfo();
            p.name = "添加人员";
            copyPeoples.add(p);
            copyPeopleAdapter.notifyDataSetChanged();
        } else if (requestCode == EXCUTER_PEOPLE && resultCode == GROUP) {
            // Rebuilds the executor list in the same way as the copy list above.
            excuterPeoples.clear();
            excutorName = data.getStringExtra("addName").replace("，", ",");
            excutorId = data.getStringExtra("addId");
            excutorAvtars = data.getStringExtra("addAvtar");
            String[] names = excutorName.split(",");
            String[] urls = excutorAvtars.split(",");
            String[] ids = excutorId.split(",");
            for (int i = 0; i < names.length; i++) {
                PeopleInfo p = new PeopleInfo();
                p.name = names[i];
                p.headUrl = urls[i];
                p.id = ids[i];
                excuterPeoples.add(p);
            }
            PeopleInfo p = new PeopleInfo();
            p.name = "添加人员";
            excuterPeoples.add(p);
            excuteAdapter.notifyDataSetChanged();
        } else if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            ArrayList<String> mResultsFile = new ArrayList<>();
            // The remote images held aside when the picker opened come first, followed by the
            // picked local paths; together they replace the view's whole list.
            for (int i = 0; i < gallPics.size(); i++) {
                mResultsFile.add(gallPics.get(i));
            }
            for (int i = 0; i < mResults.size(); i++) {
                mResultsFile.add(mResults.get(i));
            }
            mSelectView.setResults(mResultsFile);
        }

    }

    /**
     * Shows people in a grid whose last entry is the add button. type tells addPeople which picker
     * request to start and tells the remove handler which list and strings to update. The adapter
     * keeps the caller's list by reference and appends the placeholder to it in the constructor.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> {
        private List<PeopleInfo> p;
        private int type;

        public AddInfoRecyclerAdapter(List<PeopleInfo> p, int type) {
            this.p = p;
            this.type = type;
            PeopleInfo people = new PeopleInfo();
            people.name = "添加人员";
            this.p.add(people);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(EditMissionActivity.this).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_nickName.setText(p.get(position).name);
            // The last position always opens the picker, whatever entry it holds.
            if (position == p.size() - 1) {
                holder.iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.add));
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPeople(type);
                    }
                });
            } else if (p.get(position).headUrl != null) {
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (type) {
                            case COPY_PEOPLE:
                                // Removes the tapped person and rebuilds the three strings from
                                // the rest, stopping before the placeholder at the end. For
                                // example, removing the middle of ids 1, 2 and 3 gives copyId
                                // "1,3".
                                copyPeoples.remove(position);
                                copyId = "";
                                copyName = "";
                                copyAvtars = "";
                                for (int i = 0; i < copyPeoples.size() - 1; i++) {
                                    if (copyId.equals("")) {
                                        copyId = copyPeoples.get(i).id;
                                        copyName = copyPeoples.get(i).name;
                                        copyAvtars = copyPeoples.get(i).headUrl;
                                    } else {
                                        copyId += "," + copyPeoples.get(i).id;
                                        copyName += "," + copyPeoples.get(i).name;
                                        copyAvtars += "," + copyPeoples.get(i).headUrl;
                                    }
                                }
                                AddInfoRecyclerAdapter.this.notifyDataSetChanged();
                                break;
                            case EXCUTER_PEOPLE:
                                excuterPeoples.remove(position);
                                excutorId = "";
                                excutorName = "";
                                excutorAvtars = "";
                                for (int i = 0; i < excuterPeoples.size() - 1; i++) {
                                    if (excutorId.equals("")) {
                                        excutorId = excuterPeoples.get(i).id;
                                        excutorName = excuterPeoples.get(i).name;
                                        excutorAvtars = excuterPeoples.get(i).headUrl;
                                    } else {
                                        excutorId += "," + excuterPeoples.get(i).id;
                                        excutorName += "," + excuterPeoples.get(i).name;
                                        excutorAvtars += "," + excuterPeoples.get(i).headUrl;
                                    }
                                }
                                AddInfoRecyclerAdapter.this.notifyDataSetChanged();
                                break;
                        }
                    }
                });
                // Loads the avatar, with the default portrait drawable as its fallback.
                ImagerLoaderUtil.getInstance(EditMissionActivity.this).displayMyImage(p.get(position).headUrl, holder.iv_head, R.drawable.userhead_portrait);
            }
        }

        @Override
        public int getItemCount() {
            return p.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_nickName;
            CircleImageView iv_head;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);
                iv_head = (CircleImageView) itemView.findViewById(R.id.iv_daily_detail_people_pic);
            }
        }
    }

    private boolean nessaryReq() {
        // Checks title, start time, end time and content in that order and shows a toast for the
        // first empty one. It returns true only when all four have text; people and images are not
        // required.
        boolean z = false;
        if (et_title.getText() == null || et_title.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "标题不能为空!");
        } else if (et_start_time.getText() == null || et_start_time.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "开始时间不能为空!");
        } else if (et_end_time.getText() == null || et_end_time.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "截止时间不能为空!");
        } else if (et_missionContent.getText() == null || et_missionContent.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "内容不能为空!");
        } else {
            z = true;
        }
        return z;
    }

    /**
     * Pads a number to two digits for the date and time strings: 7 gives "07", and values of 10 or
     * more come back as they are.
     */
    static String isDate(int num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return num + "";
        }
    }

    /**
     * The second picking step, opened by SetDateDialog. It starts at the current time in 24-hour
     * form, joins selectTime with the chosen hour and minute, and writes the result into the field
     * chosen by timeTpye.
     */
    @SuppressLint("NewApi")
    public static class SetTimeDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        @SuppressLint("NewApi")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            TimePickerDialog timePick = new TimePickerDialog(getActivity(), this, hour, minute, true);
            return timePick;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // The pattern matches the strings this dialog writes. A field value that does not
            // parse raises ParseException, which is only printed, so the fields stay as they were.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            switch (timeTpye) {
                case 1:
                    try {
                        Date dt1 = format.parse(selectTime + " " + isDate(hourOfDay) + ":" + isDate(minute));
                        // Formatting and parsing the current time drops its seconds, so a start
                        // within the current minute is accepted.
                        Date dt2 = format.parse(format.format(new Date()));
                        if (dt1.getTime() < dt2.getTime()) {
                            ToastUtils.showShortToast(getActivity(), "开始时间不能小于当前时间！");
                        } else {
                            et_start_time.setText(selectTime + " " + isDate(hourOfDay) + ":" + isDate(minute));
                            // Clears an end time that now falls before the new start.
                            String endText = et_end_time.getText().toString();
                            if (!endText.equals("") && format.parse(endText).getTime() < dt1.getTime()) {
                                et_end_time.setText("");
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        Date dt1 = format.parse(selectTime + " " + isDate(hourOfDay) + ":" + isDate(minute));
                        Date dt2 = format.parse(et_start_time.getText().toString());
                        // An end equal to the start is accepted; only an earlier one is refused.
                        if (dt1.getTime() < dt2.getTime()) {
                            ToastUtils.showShortToast(getActivity(), "截止时间不能小于开始时间！");
                        } else {
                            et_end_time.setText(selectTime + " " + isDate(hourOfDay) + ":" + isDate(minute));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * The first picking step. It opens on today's date, stores the chosen day in selectTime, and
     * then opens SetTimeDialog.
     */
    public static class SetDateDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dataPick = new DatePickerDialog(getActivity(), this, year, month, day);
            return dataPick;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months count from 0, so 1 is added before padding; month 0 becomes "01".
            selectTime = isDate(year) + "-" + isDate(month + 1) + "-" + isDate(day);
            DialogFragment newFragment1 = new SetTimeDialog();
            newFragment1.show(getFragmentManager(), "datePicker");
        }
    }
}
