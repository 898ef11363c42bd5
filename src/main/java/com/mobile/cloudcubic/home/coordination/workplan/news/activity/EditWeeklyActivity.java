/*
 * Edits an existing weekly or monthly report: it loads the report from the server, lets the user
 * change the text fields, images and people to notify, and then posts the report back.
 * onCreateView reads the "class" and "id" extras, and onCreate builds the views and sends a detail
 * request whose response bindInfo uses to fill the form. The save button (status 0) and the submit
 * button both validate with nessaryReq, then postPic uploads the local images, and submit merges
 * that upload result with the kept server image paths and posts the edit. onSuccess routes each
 * response by its request code. The comma-joined strings copyId, copyName and copyAvtars are kept
 * in step with copyPeoples, whose last entry is the "添加人员" add tile.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
 * 编辑周报/月报
 */

public class EditWeeklyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the server image URLs, that is, results that pass Utils.mIncluteDomainUrl. bindInfo
     * fills it and the camera click rebuilds it. onActivityResult puts these URLs before the
     * picker's results, so existing server images are not lost when new ones are picked.
     */
    private ArrayList<String> gallPics = new ArrayList<>();//旧图片数据
    private ImageSelectView mSelectView;

    private RecyclerView recyv_add_people, recyv_add_group;
    private AddInfoRecyclerAdapter copyPeopleAdapter;
    private List<PeopleInfo> copyPeoples;
    /**
     * COPY_PEOPLE serves as the adapter's type and as the request code for AddCopyActivity, and
     * GROUP is the result code onActivityResult expects back from it.
     */
    private final int COPY_PEOPLE = 1000;
    private final int GROUP = 10001;

    /**
     * The action is appended to this head: reportClass when posting the edit, "newdetail" when
     * loading it, and "pushmessage" for the notice after a submit.
     */
    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";//提交post头
    private String postUrl;//完整提交位置
    private Map<String, String> map;//提交post参数
    private String id, type;
    /**
     * onCreateView replaces this with the "class" extra, which then selects the title, the field
     * labels, the post action and the push datatype.
     */
    private String reportClass = "123";

    String TAG = "EditDailyActivity";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_coordination_news_add_report_weekly);
        // The "class" extra must be present, because a switch on a null String throws
        // NullPointerException; any value other than the two cases leaves title empty.
        reportClass = getIntent().getStringExtra("class");
        id = getIntent().getStringExtra("id");
        switch (reportClass) {
            case "editweekly":
                title = "编辑周报";
                break;
            case "editmonthly":
                title = "编辑月报";
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectView = findViewById(R.id.imgage_select_view);

        // Nine cells, which matches the 9 the camera click uses as the picker's total budget.
        mSelectView.setGridNum(9);

        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Splits the current results: server URLs are counted and kept in gallPics, and
                // local paths are passed to the picker as its initial selection. With 3 server
                // images and 2 local files, the picker allows 9 - 3 = 6 and starts with the 2
                // local files selected.
                int pathSum = 0;
                gallPics.clear();
                ArrayList<String> filePath = new ArrayList<>();
                for (int i = 0; i < mSelectView.getResults().size(); i++) {
                    if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                        filePath.add(mSelectView.getResults().get(i));

                    } else {
                        pathSum += 1;
                        gallPics.add(mSelectView.getResults().get(i));
                    }
                }
                Intent intent = new Intent(EditWeeklyActivity.this, ImagesSelectorActivity.class);
                // max image number
                intent.putExtra("selector_max_image_number", 9 - pathSum);
                // min image size
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                intent.putStringArrayListExtra("selector_initial_selected_list", filePath);
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        // Built here, after onCreateView has set reportClass, so for a weekly edit the action
        // becomes "editweekly".
        postUrl = postUrlHead + reportClass;
        // The save operation is offered only when the "status" extra is 0 or absent; onIntentClick
        // repeats the same check before saving.
        if (getIntent().getIntExtra("status", 0) == 0) {
            setOperationContent("保存");
        }

        initViews();
        map = new HashMap<>();
        // Loads the report being edited; onSuccess hands the response with code 355 to bindInfo.
        String url = postUrlHead + "newdetail" + "&id=" + id;
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected String setTitleString() {
        return title;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    private TextView tv_title1, tv_title2, tv_title3;
    private EditText et_complete_work, et_summaryWork, et_need_help_work, et_nextWork, et_remark;
    private Button btn_submit;

    private String title = "";

    private void initViews() {
        recyv_add_people = findViewById(R.id.recyv_add_people);
        recyv_add_group = findViewById(R.id.recyv_add_group);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_title3 = findViewById(R.id.tv_title3);
        et_complete_work = findViewById(R.id.et_complete_work);
        et_summaryWork = findViewById(R.id.et_summaryWork);
        et_need_help_work = findViewById(R.id.et_need_help_work);
        et_nextWork = findViewById(R.id.et_nextWork);
        et_remark = findViewById(R.id.et_remark);
        btn_submit = findViewById(R.id.btn_submit);

        //日志通知人
        recyv_add_people.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter shares this list and its constructor appends the add tile, so the list
        // starts with one entry.
        copyPeoples = new ArrayList<>();
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples, COPY_PEOPLE);
        recyv_add_people.setAdapter(copyPeopleAdapter);
        btn_submit.setOnClickListener(this);

        // The labels change only for a weekly or monthly reportClass. Otherwise the layout's own
        // texts stay.
        switch (reportClass) {
            case "editweekly":
            case "周报":
                tv_title1.setText("本周完成工作");
                tv_title2.setText("本周工作总结");
                tv_title3.setText("下周工作计划");
                break;
            case "editmonthly":
            case "月报":
                tv_title1.setText("本月完成工作");
                tv_title2.setText("本月工作总结");
                tv_title3.setText("下月工作计划");
                break;
        }
    }

    /**
     * Sent as the "status" field in submit and compared against type in onSuccess and onFailure to
     * tell a submit from a save.
     */
    private final String SUBMIT_SUB = "1", SUBMIT_SAVE = "0";

    /**
     * Stores the mode in type, then uploads only the local paths. The upload is sent even when
     * that list is empty, so submit is always reached through the upload response (code 20840).
     * The loading text is set only when there are files to send.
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
        if (filePath.size() > 0)
            setLoadingContent("上传图片中");
        setLoadingDiaLog(true);
        _Volley().volleyUpload(filePath, 20840, this);
    }

    /**
     * Comma-joined ids, names and avatars in the same order as copyPeoples, without the add tile.
     * They are sent as shareId and shareName and handed back to AddCopyActivity so it can show the
     * current choice.
     */
    private String copyId = "", copyName = "", copyAvtars = "";

    private void addPeople(int type) {
        Intent intent = new Intent(this, AddCopyActivity.class);
        Bundle data = new Bundle();
        switch (type) {
            case COPY_PEOPLE:
                // With people already chosen, the picker gets num 3 plus the three current
                // strings; with none, it gets only num 1.
                if (!copyName.equals("")) {
                    data.putInt("num", 3);
                    data.putString("addAvtar", copyAvtars);
                    data.putString("addId", copyId);
                    data.putString("addName", copyName);
                } else {
                    data.putInt("num", 1);
                }
                break;
            default:
                break;
        }
        intent.putExtra("data", data);
        // The request code is the adapter's type, so the result comes back to onActivityResult as
        // COPY_PEOPLE.
        startActivityForResult(intent, type);
    }


    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Dispatches on the request code: 20840 is the image upload, whose raw result is passed to
        // submit; 20872 is the post of the edit; 355 is the detail load.
        if (code == 20840) {
            setLoadingDiaLog(false);
            submit(result);
        } else if (code == 20872) {//提交
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") != 200) {
                DialogBox.alert(this, josnobj.getString("msg"));
            } else if (josnobj.getIntValue("status") == 200) {

                // On success, a Bundle with index 4 and an empty keyword is posted, followed by
                // the string "DailayDetails", before the activity finishes.
                Bundle data = new Bundle();
                data.putInt("index", 4);
                data.putString("keyword", "");
                EventBus.getDefault().post(data);
                EventBus.getDefault().post("DailayDetails");
                // Saving only shows the message. Submitting also sends a pushmessage request with
                // the returned id, the share ids and datatype 2 for a weekly or 3 for a monthly report. The
                // activity finishes without waiting for the push to complete.
                if (type.equals(SUBMIT_SAVE)) {//保存
                    ToastUtils.showShortToast(this, josnobj.getString("msg"));
                } else {
                    Map<String, String> params = new HashMap<>();
                    // The report id is taken from the post response rather than from the id extra.
                    params.put("id", josnobj.getIntValue("id") + "");
                    params.put("shareids", copyId);
                    params.put("type", "1");
                    switch (reportClass) {
                        case "editweekly":
                        case "周报":
                            params.put("datatype", "2");
                            break;
                        case "editmonthly":
                        case "月报":
                            params.put("datatype", "3");
                            break;
                    }
                    _Volley().volleyStringRequest_POST(postUrlHead + "pushmessage", 732, params, this);
                    ToastUtils.showShortToast(this, josnobj.getString("msg"));
                }
                finish();
            }
        } else if (code == 355) {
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
        // Failures of the upload, detail or post requests show a save or submit message depending
        // on type; code 732 is the push request.
        if (code == 732) {
            // The edit itself was already stored; only the push message request did not go through.
        } else if (SUBMIT_SAVE.equals(type)) {
            ToastUtils.showShortToast(this, "保存失败");
        } else {
            ToastUtils.showShortToast(this, "提交失败");
        }
        Log.e(TAG, "onFailure: " + code);
    }

    /**
     * Fills the form from the detail response. Each "path" in imageRows is turned into a full URL
     * with Utils.getImageFileUrl and added to gallPics, which then becomes the selector's results.
     */
    private void bindInfo(String str) {
        JSONObject j = Utils.jsonIsTrue(str);
        JSONObject j1 = j.getJSONObject("data");
        JSONArray imgpaths = JSON.parseArray(j1.getString("imageRows"));
        if (imgpaths != null) {
            for (int j2 = 0; j2 < imgpaths.size(); j2++) {
                JSONObject paobj = JSON.parseObject(imgpaths.get(j2).toString());
                if (paobj != null) {
                    gallPics.add(Utils.getImageFileUrl(paobj.getString("path")));
                }
            }
            mSelectView.setResults(gallPics);
        }
        et_complete_work.setText(j1.getString("completedWork"));
        et_summaryWork.setText(j1.getString("summaryWork"));
        et_nextWork.setText(j1.getString("nextWork"));
        et_need_help_work.setText(j1.getString("helpWork"));
        et_remark.setText(j1.getString("content"));

        // The add tile is removed first and appended again after the loop, so it stays last. The
        // copy strings are appended to, starting from their empty initial values; people with ids
        // 5 and 8 give copyId "5,8".
        JSONArray jsonArray = j1.getJSONArray("allShireId");
        if (copyPeoples.size() > 0)
            copyPeoples.remove(copyPeoples.size() - 1);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject j2 = jsonArray.getJSONObject(i);
            PeopleInfo p = new PeopleInfo();
            p.name = j2.getString("name");
            p.headUrl = j2.getString("avatars");
            p.id = j2.getString("id");
            if (copyId.equals(""))
                copyId = j2.getString("id");
            else
                copyId += "," + j2.getString("id").trim();
            if (copyAvtars.equals(""))
                copyAvtars = j2.getString("avatars");
            else
                copyAvtars += "," + j2.getString("avatars").trim();
            if (copyName.equals(""))
                copyName = j2.getString("name");
            else
                copyName += "," + j2.getString("name").trim();
            copyPeoples.add(p);
        }
        PeopleInfo p2 = new PeopleInfo();
        p2.name = "添加人员";
        copyPeoples.add(p2);
        copyPeopleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (nessaryReq()) {
                    postPic(SUBMIT_SUB);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onIntentClick(View v) {
        // Same status guard as in onCreate, so the save action runs only when the save button was
        // shown.
        if (getIntent().getIntExtra("status", 0) == 0) {//保存
            if (nessaryReq()) {
                postPic(SUBMIT_SAVE);
            }
        }
    }

    /**
     * Fills the shared map with the form texts, the mode and the share fields. The map is reused
     * between calls, so each key is overwritten each time.
     */
    private void submit(String upload) {
        map.put("completedWork", getEtitText(et_complete_work));
        map.put("helpWork", getEtitText(et_need_help_work));
        map.put("remark", getEtitText(et_remark));
        map.put("summaryWork", getEtitText(et_summaryWork));
        map.put("nextWork", getEtitText(et_nextWork));
        map.put("status", type);
        map.put("shareId", copyId);
        map.put("shareName", copyName);

        // Joins the kept server URLs with Utils.getHost() stripped out, then appends the upload
        // result. A kept "x/a.jpg" plus an upload "x/b.jpg" gives "x/a.jpg,x/b.jpg"; with no kept
        // image only the upload is sent, and with an empty upload only the kept paths are sent.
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
        if (upload.equals(""))
            map.put("path", path);
        else {
            map.put("path", path.equals("") ? upload : path + "," + upload);
        }


        setLoadingDiaLog(true);
        // The report id goes in the URL, and the response returns to onSuccess as 20872.
        _Volley().volleyStringRequest_POST(postUrl + "&id=" + id, 20872, map, this);
    }

    private String getEtitText(EditText e) {
        return e.getText() != null ? e.getText().toString() : "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COPY_PEOPLE && resultCode == GROUP) {
            copyPeoples.clear();
            //记录名字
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
                Log.e(TAG, "onActivityResult: " + p.headUrl);
                copyPeoples.add(p);
            }
            PeopleInfo p2 = new PeopleInfo();
            p2.name = "添加人员";
            copyPeoples.add(p2);
            copyPeopleAdapter.notifyDataSetChanged();
        } else if (requestCode == 732 && resultCode == RESULT_OK) {
            // 获取选择的图片
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            // Picked files are placed after the kept server URLs, so the server images stay first
            // in the selector.
            ArrayList<String> mResultsFile = new ArrayList<>();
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
     * Checks the four required fields in order and shows the message for the first empty one. The
     * remark field is optional.
     */
    private boolean nessaryReq() {

        boolean z = false;
        if (et_complete_work.getText() == null || et_complete_work.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "完成工作不能为空!");
        } else if (et_summaryWork.getText() == null || et_summaryWork.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "工作总结不能为空!");
        } else if (et_nextWork.getText() == null || et_nextWork.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "工作计划不能为空!");
        } else if (et_need_help_work.getText() == null || et_need_help_work.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "协调与帮助不能为空!");
        } else {
            z = true;
        }
        return z;
    }

    /**
     * Shows the people to notify in a four-column grid. The last cell opens the picker and the
     * other cells remove that person when tapped.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> {
        private List<PeopleInfo> p;
        private int type;

        public AddInfoRecyclerAdapter(List<PeopleInfo> p, int type) {
            this.p = p;
            this.type = type;

            // Appends the add tile to the caller's list, which is why copyPeoples is never empty
            // after construction.
            PeopleInfo people = new PeopleInfo();
            people.name = "添加人员";
            p.add(people);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(EditWeeklyActivity.this)
                    .inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_nickName.setText(p.get(position).name);
            // The last position gets the add icon and opens addPeople. An entry with a null
            // headUrl shows only its name and has no click action.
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
                        // After removing the person, the three strings are rebuilt from the
                        // remaining entries, skipping the last one (the add tile). From [A, B,
                        // add], tapping A leaves copyId equal to B's id.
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
                        notifyDataSetChanged();
                    }
                });
                ImagerLoaderUtil.getInstance(EditWeeklyActivity.this).displayMyImage(p.get(position).headUrl, holder.iv_head, R.drawable.userhead_portrait);
            }
        }

        @Override
        public int getItemCount() {
            return p.size();
        }

        /**
         * Holds the name label and round avatar of one grid cell from the people item layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_nickName;
            CircleImageView iv_head;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_nickName = itemView.findViewById(R.id.tv_nickName);
                iv_head = itemView.findViewById(R.id.iv_daily_detail_people_pic);
            }
        }
    }

}
