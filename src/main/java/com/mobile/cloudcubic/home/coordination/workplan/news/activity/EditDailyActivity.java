/*
 * Edits an existing daily report by loading it by id, filling the three work fields, the image
 * grid and the copy-recipient list, and then saving the edits back. Saving first uploads any new
 * local images and then posts the text fields, the recipients and all image paths. Replies are
 * routed through onSuccess by request code: 355 binds the loaded report, 20840 passes the upload
 * result to submit, and 20872 handles the save reply and, for a submit, sends a push to the
 * recipients. The comma-joined copyId, copyName and copyAvtars strings are kept in step with
 * copyPeoples, whose last entry is kept as the add-person placeholder, and the type field set by
 * postPic decides both the posted status and whether the push is sent.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for editing one report. The report id comes from the launching intent, and the status
 * extra decides whether the save action is offered.
 */
public class EditDailyActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView recyv_add_people;
    private EditText et_complete_work;
    private EditText et_complete_work_not;
    private EditText et_need_help_work;
    private Button btn_submit;
    private String postUrl;
    private ImageSelectView mSelectView;
    private AddInfoRecyclerAdapter copyPeopleAdapter;
    private List<PeopleInfo> copyPeoples;
    /**
     * Request code for the recipient picker, also passed to the adapter as its type so the
     * placeholder click knows which picker to open.
     */
    private final int COPY_PEOPLE = 1000;
    private String id;
    private Map<String, String> map;
    private EditText et_remark;
    /**
     * Server-hosted images set aside while the picker is open, so they can be put back in front of
     * the new picks.
     */
    private ArrayList<String> gallPics = new ArrayList<>();
    private String type;
    /**
     * Base handler URL shared by the detail load and the edit post; only the action suffix
     * differs.
     */
    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    /**
     * SUBMIT_SUB and SUBMIT_SAVE are copied into type by postPic, sent as the status field, and
     * compared in onSuccess to choose between a plain toast and a push message.
     */
    private String SUBMIT_SUB = "1";
    private String SUBMIT_SAVE = "0";
    /**
     * The three strings hold the same recipients in the same order, comma-joined, so index i in
     * each refers to the same person.
     */
    private String copyId = "";
    private String copyName = "";
    private String copyAvtars = "";
    String TAG = EditDailyActivity.class.getSimpleName();
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The report id read below is used both for the detail URL in onCreate and for the edit
        // URL in submit.
        setContentView(R.layout.home_workplan_coordination_news_add_report_daily);
        //标记日报ID
        id = getIntent().getStringExtra("id");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Counts the images Utils.mIncluteDomainUrl accepts (already on the server) and
                // sets them aside in gallPics. Only the other, local images go to the picker as
                // its preselection. With 3 server images the picker's maximum becomes 9 - 3 = 6.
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
                Intent intent = new Intent(EditDailyActivity.this, ImagesSelectorActivity.class);
                // 设置最大选择图片数目
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                // 设置图片最小选择尺寸
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // 设置默认选择的图片列表
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // Code 732 brings the picker result back to onActivityResult, which puts gallPics
                // in front of the returned list.
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();

        String postUrlFoot = "editdaily";
        postUrl = postUrlHead+ postUrlFoot;
        // A missing status extra defaults to 0. Only status 0 shows the save action, and
        // onIntentClick checks the same condition again.
        if (getIntent().getIntExtra("status",0) == 0){
            setOperationContent("保存");
        }
        initViews();
        map = new HashMap<>();
        // Loads the stored report. A reply with code 355 is checked for status 200 and passed to
        // bindInfo.
        String url = postUrlHead+"newdetail"+"&id="+id;
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected String setTitleString() {
        return "编辑日报";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    private void initViews(){
        recyv_add_people = (RecyclerView) findViewById(R.id.recyv_add_people);
        et_complete_work = (EditText) findViewById(R.id.et_complete_work);
        et_complete_work_not = (EditText) findViewById(R.id.et_complete_work_not);
        et_need_help_work = (EditText) findViewById(R.id.et_need_help_work);
        et_remark = (EditText) findViewById(R.id.et_remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // Recipients are shown four per row.
        recyv_add_people.setLayoutManager(new GridLayoutManager(this, 4));

        copyPeoples = new ArrayList<>();
        // The adapter constructor appends the placeholder to copyPeoples, so the list starts with
        // one entry.
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples, COPY_PEOPLE);
        recyv_add_people.setAdapter(copyPeopleAdapter);
        btn_submit.setOnClickListener(this);
    }
    /**
     * Records whether this is a submit or a save, then uploads only the images
     * Utils.mIncluteDomainUrl rejects. The upload runs even with an empty list, because its 20840
     * reply is the only path into submit. The loading text changes only when there are files to
     * send.
     */
    private void postPic(String itype){
        type = itype;
        ArrayList<String> filePath = new ArrayList<>();
        for (int i=0;i<mSelectView.getResults().size();i++){
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))){
                String path = mSelectView.getResults().get(i);
                   filePath.add(path);
            }
        }
        if (filePath.size()>0){
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(filePath, 20840, this);
    }
    /**
     * When recipients already exist, passes num 3 together with the current avatar, id and name
     * strings so the picker can start from them; otherwise it passes num 1. The request code
     * equals type, so the result comes back under COPY_PEOPLE.
     */
    private void addPeople(int type){
        Intent intent = new Intent(EditDailyActivity.this, AddCopyActivity.class);
        Bundle data = new Bundle();
        switch (type){
            case COPY_PEOPLE:
                if(!copyName.equals("")){
                    data.putInt("num", 3);
                    data.putString("addAvtar", copyAvtars);
                    data.putString("addId",copyId);
                    data.putString("addName", copyName);
                }else{
                    data.putInt("num", 1);
                }
                break;
        }
         intent.putExtra("data", data);
        startActivityForResult(intent, type);
    }
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The upload reply string is passed unchanged to submit as the uploaded paths, to be
        // joined after the server paths.
        if (code == 20840){
            setLoadingDiaLog(false);
            submit(result);
        }else if (code == 20872){
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                 DialogBox.alert(this,jsonIsTrue.getString("msg"));
            } else if (jsonIsTrue.getIntValue("status") == 200) {
                // Subscribers are sent a Bundle with index 4 and an empty keyword, plus the string
                // "DailayDetails", before the screen closes.
                Bundle data = new Bundle();
                data.putInt("index", 4);
                data.putString("keyword","");
                EventBus.getDefault().post(data);
                EventBus.getDefault().post("DailayDetails");
                // A save only shows the server message. A submit also posts a push for the
                // returned report id to the comma-joined copyId, with type and datatype both "1".
                // The screen then closes without waiting for the push reply.
                if (type.equals(SUBMIT_SAVE)){
                    ToastUtils.showShortToast(this,jsonIsTrue.getString("msg"));
                }else{
                    Map<String, String> params = new HashMap<>();
                    params.put("id",""+ jsonIsTrue.getIntValue("id"));
                    params.put("shareids",copyId);
                    params.put("type", "1");
                    params.put("datatype", "1");
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=pushmessage", 732, params, this);

                    ToastUtils.showShortToast(this,jsonIsTrue.getString("msg"));
                }
                finish();
            }
        }else if (code == 355){
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") !=200){
                DialogBox.alert(this, josnobj.getString("msg"));
            }else{
                bindInfo(result);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // A failed push message (732) follows an edit that already succeeded.
        if (code != 732) {
            ToastUtils.showShortToast(this, "失败");
        }
    }
    /**
     * Rebuilds the form from the detail JSON. Each imageRows path goes through
     * Utils.getImageFileUrl into gallPics, so the grid shows full URLs, and these are the entries
     * that are later stripped back to relative paths in submit.
     */
    private void bindInfo(String str){
       JSONObject allobj = Utils.jsonIsTrue(str);
        JSONObject j1 = allobj.getJSONObject("data");
        JSONArray  imgpaths = JSON.parseArray(j1.getString("imageRows"));
        if (imgpaths !=null){
            for (int j = 0; j < imgpaths.size(); j++) {
                JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
                if(paobj != null) {
                    gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
        et_complete_work.setText(j1.getString("completedWork"));
        et_complete_work_not.setText(j1.getString("unfinishedWork"));
        et_need_help_work.setText(j1.getString("helpWork"));
        JSONArray jsonArray = j1.getJSONArray("allShireId");
        // Drops the placeholder so the loaded recipients come before it; it is added back after
        // the loop.
        if (copyPeoples.size()>0){
            copyPeoples.remove(copyPeoples.size() -1);
        }
        for (int i=0;i<jsonArray.size();i++){
            JSONObject j = jsonArray.getJSONObject(i);
            PeopleInfo p = new PeopleInfo();
            p.name = j.getString("name");
            p.headUrl = j.getString("avatars");
            p.id = j.getString("id");
            // Builds the comma strings in the order of allShireId. The first value is stored as is
            // and later values are trimmed, e.g. ids 5 and " 8" give "5,8".
            if (copyId.equals("")){
                copyId = j.getString("id");
            }else{
                copyId= copyId + "," + j.getString("id").trim();
            }
            if (copyAvtars.equals("")){
                copyAvtars = j.getString("avatars");
            }else{
                copyAvtars = copyAvtars +","+j.getString("avatars").trim();
            }
            if(copyName.equals("")){
                copyName = j.getString("name");
            }else{
                copyName = copyName + "," +j.getString("name").trim();
            }
            copyPeoples.add(p);
        }
        PeopleInfo p = new PeopleInfo();
        p.name = "添加人员";
        copyPeoples.add(p);
        copyPeopleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                // Submit is allowed only after the three required fields pass nessaryReq.
                if (nessaryReq()){
                    postPic(SUBMIT_SUB);
                }
                break;
        }
    }

    @Override
    protected void onIntentClick(View v) {
        if (getIntent().getIntExtra("status",0) == 0 ) {
            if (nessaryReq()) {
                postPic(SUBMIT_SAVE);
            }
        }
    }

    /**
     * Builds the edit post from the fields, the status in type and the recipient strings. The path
     * field joins the server images with the uploaded ones: server "a.jpg,b.jpg" plus upload
     * "c.jpg" gives "a.jpg,b.jpg,c.jpg", an empty upload sends only "a.jpg,b.jpg", and no server
     * images sends only the upload string.
     */
    private void submit(String upload){

        map.put("completedWork",getEtitText(et_complete_work));
        map.put("unfinishedWork",getEtitText(et_complete_work_not));
        map.put("helpWork",getEtitText(et_need_help_work));
        map.put("remark",getEtitText(et_remark));
        map.put("status",type);
        map.put("shareName",copyName);
        map.put("shareId",copyId);
        String path = "";
        for (int i=0;i<mSelectView.getResults().size();i++){
            if (Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                if (path.equals("")){
                    // Removing Utils.getHost turns the full URL back into the relative path the
                    // server stored.
                    path +=mSelectView.getResults().get(i).replace(Utils.getHost(), "");
                }else{
                    path += "," + mSelectView.getResults().get(i).replace(Utils.getHost(),"");
                }

            }
        }
        if(upload.equals("")){
            map.put("path", path);
        }else if(path.equals("")){
            map.put("path", upload);
        }else {
            map.put("path", path+","+upload);
        }

        setLoadingDiaLog(true);
        // The report id goes in the query string. The reply arrives under 20872.
        _Volley().volleyStringRequest_POST(postUrl+"&id="+id, 20872, map, this);

    }
    /**
     * Returns the field text, or "" when getText is null, so the map never receives null for these
     * keys.
     */
    private String getEtitText(EditText e){
       String s;
        if (e.getText() != null) {
            Log.e(TAG, "getEtitText: "+e.getText().toString() );
            s = e.getText().toString();
        }else {
            s = "";
        }
        return s;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recipient picker reports success with result code 10001. Full-width commas in the
        // names are turned into ASCII commas so all three strings split the same way. The three
        // arrays are read with the same index, so they must have equal lengths.
        if(requestCode == COPY_PEOPLE  && resultCode == 10001){
            copyPeoples.clear();
            copyName = data.getStringExtra("addName").replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");
            String[] s = copyName.split(",");
            String[] urls = copyAvtars.split(",");
            String[] ids = copyId.split(",");
            for(int i =0;i<s.length;i++){
                PeopleInfo p = new PeopleInfo();
                p.name = s[i];
                p.headUrl = urls[i];
                p.id = ids[i];
                copyPeoples.add(p);
            }
            PeopleInfo p = new PeopleInfo();
            p.name = "添加人员";
            copyPeoples.add(p);
            copyPeopleAdapter.notifyDataSetChanged();
        }else if(requestCode == 732 && resultCode == Activity.RESULT_OK){
            // New picks are put after the kept server images, so server images stay first in the
            // grid and in the posted path order.
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            ArrayList<String> mResultsFile = new ArrayList<>();
            int i;
            for (i=0;i<gallPics.size();i++){
                mResultsFile.add(gallPics.get(i));
            }
            for (i=0;i<mResults.size();i++){
                mResultsFile.add(mResults.get(i));
            }
            mSelectView.setResults(mResultsFile);
        }
    }

    /**
     * Checks completed, unfinished and help-needed work in that order and shows a toast only for
     * the first empty one. The remark may stay empty.
     */
    private boolean nessaryReq(){
        boolean z = false;
        if (et_complete_work.getText() == null ){
            ToastUtils.showShortToast(this,"今日完成工作不能为空!");
        }else if( et_complete_work.getText().toString().equals("")){
            ToastUtils.showShortToast(this,"今日完成工作不能为空!");
        }else if(et_complete_work_not.getText() == null){
            ToastUtils.showShortToast(this,"未完成不能为空!");
        }else if (et_complete_work_not.getText().toString().equals("")){
            ToastUtils.showShortToast(this, "未完成不能为空!");
        }else if(et_need_help_work.getText() == null){
            ToastUtils.showShortToast(this,"协调与帮助不能为空!");
        }else if ((et_need_help_work).getText().toString().equals("")){
            ToastUtils.showShortToast(this, "协调与帮助不能为空!");
        }else{
            z = true;
        }
        return z;
    }
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder>{
        private List<PeopleInfo> p;
        private int type;
        public AddInfoRecyclerAdapter(List<PeopleInfo> p, int type) {
            this.p = p;
            this.type = type;
            // The placeholder is appended to the list passed in, which is copyPeoples itself, so
            // activity code that edits copyPeoples changes what the adapter shows.
            PeopleInfo people = new PeopleInfo();
            people.name = "添加人员" ;
            p.add(people);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(EditDailyActivity.this).inflate( R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_nickName.setText(p.get(position).name);
            // The last row is always treated as the placeholder: it shows the add icon and opens
            // the recipient picker.
            if (position == p.size() - 1) {
                holder.iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.add));
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPeople(AddInfoRecyclerAdapter.this.type);
                    }
                });
            }else {
                // Only entries with an avatar URL get a remove click and an image load; the
                // placeholder has no headUrl.
                if (p.get(position).headUrl !=null) {
                    holder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                // Removes the tapped person, then rebuilds all three strings from
                                // the remaining entries, stopping before the last one, the
                                // placeholder. For example, removing B from A, B, C, placeholder
                                // leaves copyId "A,C" built from the first two entries.
                                copyPeoples.remove(position);
                                copyId = "";
                                copyName = "";
                            copyAvtars = "";
                                for (int i = 0; i < copyPeoples.size() - 1; i++) {
                                    if (TextUtils.isEmpty(copyId )) {
                                        copyId = copyPeoples.get(i).id;
                                        copyName = copyPeoples.get(i).name;
                                        copyAvtars = copyPeoples.get(i).headUrl;
                                    } else {
                                        copyId = copyId + "," + copyPeoples.get(i).id;
                                        copyName = copyName + "," + copyPeoples.get(i).name;
                                        copyAvtars = copyAvtars + "," + copyPeoples.get(i).headUrl;
                                    }
                                }
                            // The position captured by the listener comes from the last bind, so
                            // the full refresh rebinds every row with its current index.
                            notifyDataSetChanged();
                        }
                    });
                    ImagerLoaderUtil.getInstance(EditDailyActivity.this).displayMyImage(p.get(position).headUrl, holder.iv_head, R.drawable.userhead_portrait);
                }
            }
        }

        @Override
        public int getItemCount() {
            return p.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            /**
             * tv_nickName shows the name, and iv_head shows the avatar, or the add icon on the
             * placeholder row.
             */
            TextView tv_nickName;
            CircleImageView iv_head;
            public ViewHolder(View itemView) {
                super(itemView);
                tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);
                iv_head = (CircleImageView) itemView.findViewById(R.id.iv_daily_detail_people_pic);
            }
        }
    }
}
