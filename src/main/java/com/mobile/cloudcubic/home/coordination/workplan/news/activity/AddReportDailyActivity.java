/*
 * Collects a daily, weekly or monthly work report (completed, unfinished and help-needed work, a
 * remark, up to nine images and people to share it with) and posts it to the server. Submission
 * runs as a fixed chain: the submit button or the save action validates the text fields, postPic
 * uploads local images as request 20840, onSuccess hands the upload response to submit, and submit
 * posts the form as request 20872. On success, a submitted (not saved) report also sends a
 * push-message request, 732, before the screen closes. The shared people are kept twice: as
 * PeopleInfo rows in the inner adapter, ending with an add tile, and as three parallel
 * comma-joined strings of ids, names and avatars.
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
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddReportDailyActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyv_add_people;
    private EditText et_complete_work;
    private EditText et_complete_work_not;
    private EditText et_need_help_work;
    private EditText et_remark;
    private Button btn_submit;//提交
    private List<PeopleInfo> copyPeoples;
    /**
     * Used both as the adapter's type and as the request code for the people picker, so
     * onActivityResult can match the picker's reply.
     */
    private final int COPY_PEOPLE = 1000;
    /**
     * Result code the people picker must return for its extras to be read; any other result code
     * leaves the current selection unchanged.
     */
    private final int GROUP = 10001;
    private AddInfoRecyclerAdapter copyPeopleAdapter;
    /**
     * Concatenated with an action chosen from the report class in onCreate to form postUrl.
     */
    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    private String postUrl;
    private String reportClass = "123";
    private ImageSelectView mSelectView;
    /**
     * These two values are stored in type by postPic and sent as the "status" form field. They
     * also decide whether success sends a push message.
     */
    private String SUBMIT_SUB = "1";//提交
    private String SUBMIT_SAVE = "0";//保存
    private String type;
    /**
     * Form fields for the report POST. The map is created once in onCreate and refilled by each
     * submit call, so keys from an earlier attempt are overwritten rather than added.
     */
    private Map<String, String> map;

    /**
     * These three hold parallel comma-separated lists: the n-th id, name and avatar all describe
     * the same person. Empty strings mean nobody is selected.
     */
    private String copyId = "";
    private String copyName = "";
    private String copyAvtars = "";
    String TAG = AddReportDailyActivity.class.getSimpleName();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workplan_coordination_news_add_report_daily);
        // Reads the report label that onCreate switches on to build the post URL and that
        // setTitleString shows as the title.
        reportClass = getIntent().getStringExtra("class");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(9);
        // The camera tile opens the multi-image selector, seeded with the images already chosen.
        // Its reply comes back to onActivityResult under request code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddReportDailyActivity.this, ImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown; to filter tiny images (mainly icons)
                intent.putExtra("selector_min_image_size", 100000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // start the selector
                startActivityForResult(intent, 732);
            }
        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);
        String postUrlFoot = "";
        // A label other than the three listed leaves postUrlFoot empty, so postUrl ends in
        // "action=" with no action name.
        switch (reportClass) {
            case "日报":
                postUrlFoot = "adddaily";
                break;
            case "周报":
                postUrlFoot = "addweekly";
                break;
            case "月报":
                postUrlFoot = "addmonthly";
                break;
        }
        postUrl = postUrlHead + postUrlFoot;
        // Shows a save action whose handler, onIntentClick, posts the report with status "0".
        setOperationContent("保存");
        initViews();
        map = new HashMap<>();
    }

    @Override
    protected String setTitleString() {
        return reportClass;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    private void initViews() {
        recyv_add_people = (RecyclerView) findViewById(R.id.recyv_add_people);
        et_complete_work = (EditText) findViewById(R.id.et_complete_work);
        et_complete_work_not = (EditText) findViewById(R.id.et_complete_work_not);
        et_need_help_work = (EditText) findViewById(R.id.et_need_help_work);
        et_remark = (EditText) findViewById(R.id.et_remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        recyv_add_people.setLayoutManager(new GridLayoutManager(this, 4));
        recyv_add_people.setItemAnimator(new DefaultItemAnimator());
        // The list starts empty, but the adapter constructor appends the add tile to this same
        // list, so it holds one entry before any people are chosen.
        copyPeoples = new ArrayList<>();
        //添加人员
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples, COPY_PEOPLE);
        recyv_add_people.setAdapter(copyPeopleAdapter);
        btn_submit.setOnClickListener(this);
    }

    /**
     * Starts the submit chain. Only result paths for which Utils.mIncluteDomainUrl returns false
     * are uploaded. For example, with two picked local files and one result that check accepts,
     * two paths are sent. The upload call runs even with an empty list, so onSuccess always
     * reaches submit.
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
        if (filePath.size() > 0) {
            // The loading text is set only when there are files; the dialog is shown in either
            // case.
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        _Volley().volleyUpload(filePath, 20840, this);
    }

    /**
     * Opens the people picker. When someone is already selected it gets num 3 plus the current id,
     * name and avatar strings; otherwise it gets num 1 and nothing else. The request code is the
     * passed type, so the reply is matched against COPY_PEOPLE.
     */
    private void addPeople(int type) {
        //跳转
        Intent intent = new Intent(this, AddCopyActivity.class);
        Bundle data = new Bundle();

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
        }
        intent.putExtra("data", data);//将要传递的内容打包到intent里面
        startActivityForResult(intent, type);

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20840) {
            submit(result);
        } else if (code == 20872) {
            int status;
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // A non-200 status shows the server message in a dialog and keeps the screen open, so
            // the user can retry.
            if (josnobj.getIntValue("status") != 200) {
                DialogBox.alert(AddReportDailyActivity.this, josnobj.getString("msg"));
            } else {
                status = josnobj.getIntValue("status");
                if (status == 200) {
                    // The Bundle with index 4 and an empty keyword is posted on the EventBus on
                    // both save and submit.
                    Bundle data = new Bundle();
                    data.putInt("index", 4);
                    data.putString("keyword", "");
                    EventBus.getDefault().post(data);

                    if (type.equals(SUBMIT_SAVE)) {
                        ToastUtils.showShortToast(this, josnobj.getString("msg"));
                    } else {
                        // Only a submitted report notifies the people it is shared with, using the
                        // server-returned id and the comma-joined copyId.
                        Map<String, String> params = new HashMap<>();
                        params.put("id", josnobj.getIntValue("id") + "");
                        params.put("shareids", copyId);
                        params.put("type", "1");
                        params.put("datatype", "1");
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=pushmessage", 732, params, this);
                        ToastUtils.showShortToast(this, josnobj.getString("msg"));

                    }
                    // Finishes right after the push request is queued, without waiting for its
                    // reply.
                    finish();
                }
                Log.e(TAG, "onSuccess: " + result + "  ");
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        if (type.equals(SUBMIT_SAVE)) {
            ToastUtils.showShortToast(this, "保存失败");
        } else if (code != 732) {
            ToastUtils.showShortToast(this, "提交失败");
        }
        Log.e(TAG, "onFailure: " + code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submitting requires the same validation as saving but sends status "1".
            case R.id.btn_submit:
                if (nessaryReq()) {
                    postPic(SUBMIT_SUB);
                }
                break;
        }
    }

    @Override
    protected void onIntentClick(View v) {
        if (nessaryReq()) {
            postPic(SUBMIT_SAVE);
        }
    }

    /**
     * Called only from onSuccess after the upload. It reads the text fields at that moment,
     * together with the type that postPic stored.
     */
    private void submit(String upload) {
        map.put("completedWork", getEtitText(et_complete_work));
        map.put("unfinishedWork", getEtitText(et_complete_work_not));
        map.put("helpWork", getEtitText(et_need_help_work));
        map.put("remark", getEtitText(et_remark));
        map.put("status", type);
        map.put("shareId", copyId);
        map.put("shareName", copyName);
        map.put("path", upload);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(postUrl, 20872, map, this);
    }

    /**
     * Returns an empty string when the field has no Editable, so the map never gets a null text
     * value.
     */
    private String getEtitText(EditText e) {
        String s = "";
        if (e.getText() != null) {
            Log.e(TAG, "getEtitText: " + e.getText().toString());
            s = e.getText().toString();
        }
        return s;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COPY_PEOPLE) {
            // Rebuilds the list from the picker's strings. Full-width commas in names become ASCII
            // commas first. The name, avatar and id strings are then split and matched by index,
            // so each must hold the same number of items. For example, names "A，B" with ids "7,9"
            // give two rows, A/7 and B/9, and the add tile is appended last.
            if (resultCode == GROUP) {
                copyPeoples.clear();
                copyName = data.getStringExtra("addName").replace("，", ",");
                copyId = data.getStringExtra("addId");
                copyAvtars = data.getStringExtra("addAvtar");

                Log.e(TAG, "onActivityResult: " + copyAvtars);
                Log.e(TAG, "onActivityResult: " + copyName);
                Log.e(TAG, "onActivityResult: " + copyId);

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
                PeopleInfo p = new PeopleInfo();
                p.name = "添加人员";
                copyPeoples.add(p);
                copyPeopleAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 732) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                mSelectView.setResults(mResults);
            }
        }

    }

    /**
     * Returns true only when all three required fields have text, checked in order. It toasts for
     * the first empty one and stops there. The remark field is not checked.
     */
    private boolean nessaryReq() {
        boolean z = false;
        if (et_complete_work.getText() == null) {
            ToastUtils.showShortToast(this, "今日完成工作不能为空!");
        } else if (et_complete_work.getText().toString().trim().equals("")) {
            ToastUtils.showShortToast(this, "今日完成工作不能为空!");
        } else if (et_complete_work_not.getText() == null) {
            ToastUtils.showShortToast(this, "未完成工作不能为空!");
        } else if (et_complete_work_not.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "未完成工作不能为空!");
        } else if (et_need_help_work.getText() == null) {
            ToastUtils.showShortToast(this, "协调与帮助不能为空!");
        } else if (et_need_help_work.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "协调与帮助不能为空!");
        } else {
            z = true;
        }

        return z;
    }


    /**
     * Shows selected people in the four-column grid. The last row is always the add tile, which
     * the constructor appends to the shared list and onActivityResult re-appends after clearing
     * it.
     */
    class AddInfoRecyclerAdapter extends RecyclerView.Adapter<AddInfoRecyclerAdapter.ViewHolder> {
        private List<PeopleInfo> p;
        private int type;

        public AddInfoRecyclerAdapter(List<PeopleInfo> p, int type) {
            this.p = p;
            this.type = type;
            PeopleInfo people = new PeopleInfo();
            people.name = "添加人员";
            p.add(people);
        }

        @Override
        public AddInfoRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(AddReportDailyActivity.this).inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent,
                    false));
            return viewHolder;

        }

        @Override
        public void onBindViewHolder(AddInfoRecyclerAdapter.ViewHolder holder, final int position) {
            holder.tv_nickName.setText(p.get(position).name);
            // The last position is treated as the add tile regardless of its contents. It hides
            // the delete marker and opens the picker with this adapter's type.
            if (position == p.size() - 1) {
                holder.delete_view.setVisibility(View.GONE);
                holder.iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.add));
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPeople(type);

                    }
                });
            } else {
                holder.delete_view.setVisibility(View.VISIBLE);
                // Rows without an avatar URL get neither a click handler nor an image.
                if (p.get(position).headUrl != null) {
                    holder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Tapping a person removes that row and rebuilds all three strings
                            // from the remaining rows, skipping the final add tile. For example,
                            // with rows A, B, C and the add tile, tapping B leaves A, C and the
                            // add tile, and copyId becomes "idA,idC".
                            copyPeoples.remove(position);
                            copyId = "";
                            copyName = "";
                            copyAvtars = "";
                            for (int i = 0; i < copyPeoples.size() - 1; i++) {
                                if (copyId.equals("")) {
                                    copyId = p.get(i).id;
                                    copyName = p.get(i).name;
                                    copyAvtars = p.get(i).headUrl;
                                } else {
                                    copyId = (copyId + "," + p.get(i).id);
                                    copyName = (copyName + "," + p.get(i).name);
                                    copyAvtars = (copyAvtars + "," + p.get(i).headUrl);
                                }
                            }

                            notifyDataSetChanged();
                        }
                    });
                    ImagerLoaderUtil.getInstance(AddReportDailyActivity.this).displayMyImage(p.get(position).headUrl, holder.iv_head, R.drawable.userhead_portrait);
                }
            }
        }

        @Override
        public int getItemCount() {
            return p.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views are looked up from itemView as field initializers, which run after
             * super(itemView) has set it.
             */
            View delete_view = this.itemView.findViewById(R.id.delete_view);
            TextView tv_nickName = (TextView) this.itemView.findViewById(R.id.tv_nickName);
            CircleImageView iv_head = (CircleImageView) this.itemView.findViewById(R.id.iv_daily_detail_people_pic);

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
