/*
 * Builds a new work-plan task from a title, start and end times, content text, copied people,
 * executors and up to nine images, then sends it to the server. Either the toolbar "save" action
 * or the submit button validates the form and then uploads the local images; that upload's result
 * feeds a second request that posts the task, and a submit then adds a third request that pushes a
 * message. The two people lists, their comma-joined id, name and avatar strings, and the `type`
 * field are shared between the pickers, the list adapters and the request callbacks. Each people
 * list always ends with an "add" placeholder item that the adapter treats as the picker button.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.beans.PeopleInfo;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddCopyActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener and network callback; `onSuccess` and `onFailure` tell
 * requests apart by the integer codes 20840 (image upload), 20872 (task post) and 732 (push
 * message).
 */
public class AddMissionActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyv_add_people;
    private RecyclerView recyv_executor_people;
    private ImageButton iv_start_time;
    private ImageButton iv_end_time;
    private EditText et_start_time;
    private EditText et_end_time;
    private EditText et_title;
    private EditText et_missionContent;
    private Button btn_submit;
    /**
     * Action prefix; `postUrl` is this plus "addtask", and the push-message URL in `onSuccess` is
     * the same path spelled out in full.
     */
    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    private String postUrl;
    private AddInfoRecyclerAdapter copyPeopleAdapter;
    private AddInfoRecyclerAdapter excuteAdapter;
    /**
     * Form fields for the task post; created once in `onCreate` and overwritten key by key on each
     * `submit`, so a retried post replaces the earlier values.
     */
    private Map<String, String> map;
    /**
     * Holds SUBMIT_SAVE or SUBMIT_SUB, set by `postPic` before any request starts; it is sent as
     * "status" and read again in both callbacks.
     */
    private String type;
    /**
     * "1" marks a submit from the button and "0" a save from the toolbar action.
     */
    private String SUBMIT_SUB = "1";
    private String SUBMIT_SAVE = "0";
    private ImageSelectView mSelectView;
    String TAG = "AddMissionActivity";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_coordination_news_add_mission);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("保存");
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        // Opens the multi-image selector with request code 732; the result comes back in
        // `onActivityResult`.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                int number = 9;
                Intent intent = new Intent(AddMissionActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", number);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // Passing the current results as the initial selection lets a second pick start
                // from the images already chosen instead of replacing them.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // 用startActivityForResult实现的时候，获取图片
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        postUrl = postUrlHead + "addtask";
        setOperationContent("保存");
        initViews();
        map = new HashMap<>();
    }

    /**
     * Both people grids show four items per row; each adapter gets its own list and its own type
     * code.
     */
    private void initViews() {
        recyv_add_people = (RecyclerView)findViewById(R.id.recyv_add_people);
        recyv_executor_people = (RecyclerView)findViewById(R.id.recyv_executor_people);

        iv_start_time = (ImageButton)findViewById(R.id.iv_start_time);
        iv_end_time = (ImageButton)findViewById(R.id.iv_end_time);

        et_start_time = (EditText)findViewById(R.id.et_start_time);
        et_end_time = (EditText)findViewById(R.id.et_end_time);
        et_title = (EditText)findViewById(R.id.et_title);
        et_missionContent = (EditText)findViewById(R.id.et_missionContent);
        btn_submit = (Button)findViewById(R.id.btn_submit);
        recyv_add_people.setLayoutManager(new GridLayoutManager(this, 4));
        recyv_executor_people.setLayoutManager(new GridLayoutManager(this,4));

        recyv_add_people.setItemAnimator(new DefaultItemAnimator());
        recyv_executor_people.setItemAnimator(new DefaultItemAnimator());

        // The lists must exist before the adapters are built, since each adapter constructor
        // appends the placeholder item into the list it receives.
        excuterPeoples = new ArrayList<PeopleInfo>();

        copyPeoples = new ArrayList<PeopleInfo>();

        // The adapters keep the same list objects as the fields, so `onActivityResult` and the
        // delete handler can change the fields and then call notifyDataSetChanged.
        excuteAdapter = new AddInfoRecyclerAdapter(excuterPeoples,EXCUTER_PEOPLE);
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples,COPY_PEOPLE);
        recyv_executor_people.setAdapter(excuteAdapter);
        recyv_add_people.setAdapter(copyPeopleAdapter);
        btn_submit.setOnClickListener(this);
        iv_start_time.setOnClickListener(this);
        iv_end_time.setOnClickListener(this);
    }

    /**
     * First step of a save or submit: records the mode in `type`, then uploads only images that
     * `Utils.mIncluteDomainUrl` rejects, under code 20840.
     */
    private void postPic(String itype){
        type =itype;
        ArrayList<String> filePath = new ArrayList<>();
            // only local images are uploaded, ones already on the server are skipped
            for (int i = 0; i <mSelectView.getResults().size() ; i++) {

                if(!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                    filePath.add(mSelectView.getResults().get(i));
                }
            }
        // The loading text changes only when there is something to upload; the loading dialog
        // itself is shown either way, and the upload call still runs with an empty list.
        if (filePath.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(filePath, 20840, this);
    }
    /**
     * These codes serve as the adapter type and also as the request code of the people picker, so
     * a picker result maps straight back to its list.
     */
    private final int COPY_PEOPLE = 1000;
    private final int EXCUTER_PEOPLE = 999;

    /**
     * Comma-joined strings kept in step with `copyPeoples`; the list minus its placeholder holds
     * the same people in the same order, and the id strings are sent to the server.
     */
    private String copyId = "";
    private String copyName = "";
    private String copyAvtars = "";
    private String excutorId="";
    private String excutorName ="";
    private List<PeopleInfo> copyPeoples;
    private  List<PeopleInfo> excuterPeoples;

    private String excutorAvtars = "";

    /**
     * Opens the people picker for one list; with people already chosen it sends "num" 3 and the
     * current comma strings, otherwise "num" 1 alone.
     */
    private void addPeople(int type){
        Intent i =  new Intent(this, AddCopyActivity.class);
        Bundle d = new Bundle();
        switch (type){
            case COPY_PEOPLE:
                // Emptiness is judged by the name string, which `onActivityResult` and the delete
                // handler update together with the id and avatar strings.
                if(!copyName.equals("")){
                    d.putInt("num",3);
                    d.putString("addAvtar",copyAvtars);
                    d.putString("addId",copyId);
                    d.putString("addName",copyName);
                }else{
                    d.putInt("num",1);
                }
                break;
            case EXCUTER_PEOPLE:
                if(!excutorName.equals("")){
                    d.putInt("num",3);
                    d.putString("addAvtar",excutorAvtars);
                    d.putString("addId",excutorId);
                    d.putString("addName",excutorName);
                }else{
                    d.putInt("num",1);
                }
                // Only the executor picker gets the extra "MemberType" of 1.
                i.putExtra("MemberType",1);
                break;
        }
        i.putExtra("data", d);
        // The request code is the list type, 1000 for copied people or 999 for executors.
        startActivityForResult(i, type);
    }

    @Override
    protected String setTitleString() {
        return "添加任务";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Toolbar action path; identical to the submit button's path except that it posts with status
     * "0" and only shows a toast after success.
     */
    @Override
    protected void onIntentClick(View v) {
        if(nessaryReq()){
            // A size of 1 or less means the list holds only the placeholder, so no executor is
            // chosen and the user must confirm before the upload starts; cancelling leaves the
            // form as it is.
            if(excuterPeoples.size() <= 1){
                new AlertDialog(AddMissionActivity.this)
                        .builder()
                        .setTitle(getResources().getString(R.string.activity_name))
                        .setMsg("您还未选择执行人，确认将默认自己为执行人。您确认要进行此操作吗？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            postPic(SUBMIT_SAVE);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }else{
                postPic(SUBMIT_SAVE);
            }

        }
    }
    /**
     * The dialog is closed on every success, including the upload, because `submit` opens it again
     * for the task post.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The upload response string is passed unchanged as the "path" field of the task post.
        if(code==20840){
            submit(result);
        }else if(code==20872){
            // Any status other than 200 shows the server's "msg" in a dialog and keeps the
            // activity open so the user can retry.
            JSONObject josnobj =  Utils.jsonIsTrue(result);
            if(josnobj.getIntValue("status")!=200){
                DialogBox.alert(this,josnobj.getString("msg"));
            }else{
                if(josnobj.getIntValue("status")==200){
                    Bundle d = new Bundle();
                    d.putInt("index",4);
                    d.putString("keyword","");
                    // Broadcasts a Bundle with index 4 and an empty keyword to any EventBus
                    // subscriber after the task is created.
                    EventBus.getDefault().post(d);
                    // A save only shows the server message; a submit also pushes a message for the
                    // new task's "id", sending the copied-people ids and executor ids as they are
                    // at this moment.
                    if(type.equals(SUBMIT_SAVE)){
                        ToastUtils.showShortToast(this,josnobj.getString("msg"));
                    }else{
                        Map<String,String> params = new HashMap<>();
                        params.put("id",josnobj.getIntValue("id")+"");
                        params.put("shareids",copyId);
                        params.put("executorId",excutorId);
                        params.put("type","1");
                        params.put("datatype","0");
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=pushmessage",732,params,this);
                        ToastUtils.showShortToast(this,josnobj.getString("msg"));
                    }
                    // The activity closes right after the push request is sent, without waiting
                    // for it to answer.
                    finish();
                }

                Log.e(TAG, "onSuccess: "+result +"  " );
            }
        }
    }

    /**
     * Failures of the task post or the upload show "save failed" or "submit failed" depending on
     * `type`.
     */
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // The push message follows a task post that already succeeded.
        if (code == 732) {
            Log.e(TAG, "onFailure: "+code );
            return;
        }
        if(type.equals(SUBMIT_SAVE)){
            ToastUtils.showShortToast(this, "保存失败");
        }else{
            ToastUtils.showShortToast(this, "提交失败");
        }
        Log.e(TAG, "onFailure: "+code );
    }

    /**
     * Handles the submit button and the two time pickers; the submit branch matches
     * `onIntentClick` except that it sends SUBMIT_SUB.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                if(nessaryReq()){
                    if(excuterPeoples.size() <= 1){
                        new AlertDialog(AddMissionActivity.this)
                                .builder()
                                .setTitle(getResources().getString(R.string.activity_name))
                                .setMsg("您还未选择执行人，确认将默认自己为执行人。您确认要进行此操作吗？")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        postPic(SUBMIT_SUB);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }else{
                        postPic(SUBMIT_SUB);
                    }

                }
                break;
            case R.id.iv_start_time:
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String czTime) {
                        // Times are compared at minute precision using the same pattern the picker
                        // returns.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                        try {
                            Date dt1 = df.parse(czTime);
                            // Formatting now and parsing it again drops the seconds, so picking
                            // the current minute is accepted; for example, at 10:30:45 a start of
                            // 10:30 passes and 10:29 is rejected.
                            Date dt2 = df.parse(df.format(new Date()));
                            if (dt1.getTime() < dt2.getTime()) {
                                ToastUtils.showShortToast(AddMissionActivity.this,"开始时间不能小于当前时间！");
                            } else {
                                et_start_time.setText(czTime);
                                String endText = et_end_time.getText().toString();
                                // A later start can overtake an end that was picked earlier; in
                                // that case the end is cleared instead of being left out of order.
                                if (!endText.equals("") && df.parse(endText).getTime() < dt1.getTime()) {
                                    et_end_time.setText("");
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
                break;
            case R.id.iv_end_time:
                // An end time can be picked only after a start exists, because it is checked
                // against the start field's text.
                if(et_start_time.getText() != null && !et_start_time.getText().toString().equals("")){
                    new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                        @Override
                        public void getDateTime(String czTime) {
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                            try {
                                Date dt1 = df.parse(czTime);
                                Date dt2 = df.parse(et_start_time.getText().toString());
                                // An end equal to the start is accepted; only a strictly earlier
                                // one is refused, and a parse error leaves the field unchanged.
                                if (dt1.getTime() < dt2.getTime()) {
                                    ToastUtils.showShortToast(AddMissionActivity.this,"截止时间不能小于开始时间！");
                                } else {
                                    et_end_time.setText(czTime);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                }else{
                    ToastUtils.showShortToast(this,"请先选择开始时间");
                }
                break;
            default:
                break;

        }
    }
    /**
     * Second step of a save or submit, run from the upload callback; `upload` is the raw upload
     * response.
     */
    private void submit(String upload) {

        map.put("title", getEtitText(et_title));
        map.put("beginDate", getEtitText(et_start_time));
        map.put("endDate", getEtitText(et_end_time));
        map.put("remark", getEtitText(et_missionContent));
        map.put("status",type);
        map.put("shareId",copyId);
        map.put("shareName",copyName);
        map.put("executor",excutorId);
        map.put("path",upload);

        setLoadingDiaLog(true);
        // The loading dialog stays open until `onSuccess` or `onFailure` for code 20872 closes it.
        _Volley().volleyStringRequest_POST(postUrl, 20872, map, this);
    }

    /**
     * Returns an empty string when the field has no text, so the map never holds null for these
     * keys.
     */
    private String getEtitText(EditText e) {
        String s = "";
        if (e.getText() != null) {
            Log.e(TAG, "getEtitText: " +e.getText().toString() );
            s = e.getText().toString();
        }
        return s;
    }
    /**
     * The people picker reports success with result code 10001, not RESULT_OK; any other code
     * leaves the lists and strings unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == COPY_PEOPLE && resultCode == 10001){
            copyPeoples.clear();
            // Full-width commas in names are turned into ASCII ones before the split; the ids and
            // avatars are split on ASCII commas only.
            copyName = data.getStringExtra("addName").replace("，",",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            String[] s = copyName.split(",");
            String[] urls = copyAvtars.split(",");
            String[] ids = copyId.split(",");

            // The name array drives the loop, so the avatar and id strings must split into at
            // least as many parts as the names, in the same order.
            for(int i=0;i<s.length;i++){
                PeopleInfo p = new PeopleInfo();
                p.name = s[i];
                p.headUrl = urls[i];
                p.id = ids[i];
                copyPeoples.add(p);
            }
            // The placeholder is appended again after the list is rebuilt, keeping the rule that
            // the last item is always the add button.
            PeopleInfo p = new PeopleInfo();
            p.name = "添加人员";
            copyPeoples.add(p);
            copyPeopleAdapter.notifyDataSetChanged();
        }else if(requestCode == EXCUTER_PEOPLE && resultCode == 10001){
            excuterPeoples.clear();
            excutorName = data.getStringExtra("addName").replace("，",",");
            excutorId = data.getStringExtra("addId");
            excutorAvtars = data.getStringExtra("addAvtar");
            String[] s = excutorName.split(",");
            String[] urls = excutorAvtars.split(",");
            String[] ids = excutorId.split(",");

            for(int i=0;i<s.length;i++){
                PeopleInfo p = new PeopleInfo();
                p.name = s[i];
                p.headUrl = urls[i];
                p.id = ids[i];
                excuterPeoples.add(p);
            }
            PeopleInfo p = new PeopleInfo();
            p.name = "添加人员";
            excuterPeoples.add(p);
            excuteAdapter.notifyDataSetChanged();
        }else if(requestCode==732){
            if (resultCode == RESULT_OK) {
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }

        }
    }

    private static String selectTime;
    /**
     * Shows one people list as a grid; the last item is always the add button and every other item
     * deletes itself when its avatar is tapped.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder>{
        private List<PeopleInfo> p;
        private int type;
        /**
         * Appends the placeholder into the caller's list, so that list holds one item before
         * anything is chosen.
         */
        public AddInfoRecyclerAdapter(List<PeopleInfo> p,int type){
            this.p = p;
            this.type = type;
            PeopleInfo people = new PeopleInfo();
            people.name = "添加人员";
            this.p.add(people);
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(AddMissionActivity.this).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent,false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.tv_nickName.setText(p.get(position).name);
            // The last position is the placeholder and opens the picker for this adapter's type
            // instead of showing a person.
            if(position == p.size() -1) {
                holder.delete_view.setVisibility(View.GONE);
                holder.iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.add));
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddMissionActivity.this.addPeople(type);
                    }
                });
            }else{
                holder.delete_view.setVisibility(View.VISIBLE);
                // People with no avatar URL get no click handler and no image load.
                if(p.get(position).headUrl!=null){
                    holder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (type){
                                case COPY_PEOPLE:
                                    // Removes the tapped person, then rebuilds the three comma
                                    // strings from what is left so they stay in step with the
                                    // list.
                                    copyPeoples.remove(position);
                                    copyId = "";
                                    copyName = "";
                                    copyAvtars = "";
                                    // Stops before the last item so the placeholder is never
                                    // joined; for example, removing B from [A, B, C, add] leaves
                                    // [A, C, add] and ids "idA,idC".
                                    for(int i = 0; i<copyPeoples.size()-1;i++){
                                        if(copyId.equals("")){
                                            copyId = copyPeoples.get(i).id;
                                            copyName = copyPeoples.get(i).name;
                                            copyAvtars = copyPeoples.get(i).headUrl;
                                        }else{
                                            copyId = copyId+","+copyPeoples.get(i).id;
                                            copyName = copyName+","+copyPeoples.get(i).name;
                                            copyAvtars = copyAvtars+","+copyPeoples.get(i).headUrl;
                                        }
                                    }
                                    copyPeopleAdapter.notifyDataSetChanged();
                                    break;
                                case EXCUTER_PEOPLE:
                                    excuterPeoples.remove(position);
                                    excutorId="";
                                    excutorName ="";
                                    excutorAvtars = "";
                                    for(int i = 0; i<excuterPeoples.size()-1;i++){
                                        if(excutorId.equals("")) {
                                            excutorId = excuterPeoples.get(i).id;
                                            excutorName = excuterPeoples.get(i).name;
                                            excutorAvtars = excuterPeoples.get(i).headUrl;
                                        }else{
                                            excutorId = excutorId+","+excuterPeoples.get(i).id;
                                            excutorName = excutorName+","+excuterPeoples.get(i).name;
                                            excutorAvtars = excutorAvtars+","+excuterPeoples.get(i).headUrl;
                                        }
                                    }
                                    excuteAdapter.notifyDataSetChanged();
                                    break;
                            }

                        }
                    });
                    ImagerLoaderUtil.getInstance(AddMissionActivity.this)
                            .displayMyImage(p.get(position).headUrl, holder.iv_head, R.drawable.userhead_portrait);
                }
            }
        }

        @Override
        public int getItemCount() {
            return p.size();
        }

        /**
         * Views are found in field initializers, which run after `super(itemView)`, so `itemView`
         * is already set when they execute.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            View delete_view = this.itemView.findViewById(R.id.delete_view);
            TextView tv_nickName = (TextView)this.itemView.findViewById(R.id.tv_nickName);
            CircleImageView iv_head = (CircleImageView)this.itemView.findViewById(R.id.iv_daily_detail_people_pic);
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Checks title, start time, end time and content in that order and shows a toast for the first
     * empty one only, so the user fixes one field at a time.
     */
    private boolean nessaryReq(){
        if((et_title.getText() !=null && !et_title.getText().toString().equals("")) == false){
            ToastUtils.showShortToast(this, "标题不能为空!");
            return false;
        }else if(!((et_start_time.getText() !=null && !et_start_time.getText().toString().equals("")))){
            ToastUtils.showShortToast(this, "开始时间不能为空!");
            return false;
        }else if(!((et_end_time.getText() !=null &&!et_end_time.getText().toString().equals("")))){
            ToastUtils.showShortToast(this, "截止时间不能为空!");
            return false;
        }else if(!((et_missionContent.getText() !=null && !et_missionContent.getText().toString().equals("")))){
            ToastUtils.showShortToast(this, "任务内容不能为空!");
            return false;
        }
        return true;
    }

}
