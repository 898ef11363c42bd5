/*
 * Builds and sends a weekly or monthly work report, chosen by the "class" intent extra, with
 * attached images and a list of people to copy. The submit button or onIntentClick first validates
 * four required text fields, then uploads the locally picked images (code 20840). That upload's
 * success callback posts the form to the report URL (code 20872). On status 200 a bundle is posted
 * on the EventBus, a submit also sends a push message to the copied people (code 732), and the
 * screen closes. The type field carries save versus submit across these callbacks, and copyId,
 * copyName and copyAvtars are shared by the picker result, the delete taps and both requests.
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

/**
 * 添加周月报
 */
public class AddReportWeeklyActivity extends BaseActivity implements View.OnClickListener {
    private ImageSelectView mSelectView;
    private Button btn_submit;

    private EditText et_remark, et_complete_work, et_summaryWork, et_nextWork, et_need_help_work;
    private TextView tv_title1, tv_title2, tv_title3;
    private AddInfoRecyclerAdapter copyPeopleAdapter;
    /**
     * Request code for the copy-people picker; it is also handed to the adapter so its add entry
     * opens the picker with this code.
     */
    private final int COPY_PEOPLE = 1000;
    /**
     * Result code the picker must return for its selection to be read in onActivityResult; any
     * other result code is ignored.
     */
    private final int GROUP = 10001;
    private List<PeopleInfo> copyPeoples;
    private RecyclerView recyv_add_people;
    /**
     * Created once in onCreate and refilled by submit, so a second submit overwrites the same keys
     * instead of adding new ones.
     */
    private Map<String, String> map;
    private String postUrlHead = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    private String postUrl;
    /**
     * Overwritten in onCreateView from the "class" extra; the switches below only act on "周报"
     * (weekly) and "月报" (monthly).
     */
    private String reportClass = "123";

    /**
     * Sent as "status" in the form: "1" for a submit, "0" for a save; it also picks the failure
     * toast and whether a push message follows.
     */
    private String SUBMIT_SUB = "1";
    private String SUBMIT_SAVE = "0";
    /**
     * Set by postPic before the upload so the later callbacks know which action started the chain.
     */
    private String type;
    String TAG = "AddReportWeeklyActivity";
    @Override
    protected void onCreateView(Bundle arg0) {
        setContentView(R.layout.home_workplan_coordination_news_add_report_weekly);
        // onCreate reads reportClass right after super.onCreate, so it must be set by then for the
        // URL and title switches to match.
        reportClass = getIntent().getStringExtra("class");
    }

    /**
     * Comma-joined, index-aligned lists of the chosen copy people; empty means none chosen. They
     * are rebuilt on each picker result and each delete, and copyId is sent both as shareId and as
     * the push message shareids.
     */
    private String copyId = "", copyName = "", copyAvtars = "";
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        /************************************图片使用*******************************************/
        mSelectView = findViewById(R.id.imgage_select_view);
        // Up to nine images, matching the selector's maximum count below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(AddReportWeeklyActivity.this, ImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);  //照片显示最大个数
                intent.putExtra("selector_min_image_size", 100000);  //照片最小尺寸
                intent.putExtra("selector_show_camera", true);  //是否显示照相
                // Passing the current results lets the selector show them as already chosen; its
                // returned list replaces them wholesale in onActivityResult.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Request code 732 is handled in onActivityResult; the same number is reused as
                // the Volley code of the push message, but the two arrive through different
                // callbacks.
                startActivityForResult(intent, 732);
            }

        });
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.trans);

        String postUrlFoot = "";
        // Picks the action suffix; for "周报" the URL becomes
        // "/mobileHandle/myproject/calenderprogramme.ashx?action=addweekly". Any other class
        // leaves the suffix empty, so the URL ends at "action=".
        switch (reportClass) {
            case "周报":
                postUrlFoot = "addweekly";
                break;
            case "月报":
                postUrlFoot = "addmonthly";
                break;
        }
        postUrl = postUrlHead + postUrlFoot;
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

    /*****************
     * 初始化组件
     *****************/
    private void initViews() {
        recyv_add_people = findViewById(R.id.recyv_add_people);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_title3 = findViewById(R.id.tv_title3);
        et_complete_work = findViewById(R.id.et_complete_work);
        et_summaryWork = findViewById(R.id.et_summaryWork);
        et_need_help_work = findViewById(R.id.et_need_help_work);
        et_nextWork = findViewById(R.id.et_nextWork);
        et_remark = findViewById(R.id.et_remark);
        btn_submit = findViewById(R.id.btn_submit);

        recyv_add_people.setLayoutManager(new GridLayoutManager(this, 4));
        recyv_add_people.setItemAnimator(new DefaultItemAnimator());//设置动画

        copyPeoples = new ArrayList<>();
        // The adapter constructor appends an "添加人员" placeholder to copyPeoples, so the list always
        // ends with the add entry and real people sit before it.
        copyPeopleAdapter = new AddInfoRecyclerAdapter(copyPeoples, COPY_PEOPLE);
        recyv_add_people.setAdapter(copyPeopleAdapter);

        btn_submit.setOnClickListener(this);
        switch (reportClass) {
            case "周报":
                tv_title1.setText("本周完成工作");
                tv_title2.setText("本周工作总结");
                tv_title3.setText("下周工作计划");
                break;
            case "月报":
                tv_title1.setText("本月完成工作");
                tv_title2.setText("本月工作总结");
                tv_title3.setText("下月工作计划");
                break;
        }
    }

    /**
     * Starts both save and submit. Only paths for which Utils.mIncluteDomainUrl returns false are
     * uploaded, so images already given as server URLs are not sent again.
     */
    private void postPic(String type) {
        this.type = type;
        ArrayList<String> filePath = new ArrayList<String>();
        for (int i = 0; i < mSelectView.getResults().size(); i++) {
            if (!Utils.mIncluteDomainUrl(mSelectView.getResults().get(i))) {
                String path = mSelectView.getResults().get(i);
                filePath.add(path);
            }
        }
        // The upload message is shown only when there is something to upload.
        if (filePath.size() > 0) {
            setLoadingContent("上传图片中");
        }
        setLoadingDiaLog(true);
        // The upload is sent even with an empty list, because its success callback (code 20840) is
        // what triggers submit.
        _Volley().volleyUpload(filePath, 20840, this);
    }

    /**
     * Opens the copy-people picker; when a selection already exists, its names, ids and avatars go
     * along with "num" 3, otherwise only "num" 1 is passed.
     */
    private void addPeople(int type) {
        Intent i = new Intent(this, AddCopyActivity.class);
        Bundle data = new Bundle();
        switch (type) {
            case COPY_PEOPLE: // 选择抄送人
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
        i.putExtra("data", data);
        startActivityForResult(i, type);
    }


    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 20840) {
            submit(result);
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // A non-200 status shows the server's msg in a dialog and keeps the screen open so the
            // user can try again.
            if (josnobj.getIntValue("status") != 200) {
                DialogBox.alert(this, josnobj.getString("msg"));
            } else {
                if (josnobj.getIntValue("status") == 200) {
                    // Notifies EventBus subscribers with index 4 and an empty keyword before this
                    // screen finishes.
                    Bundle data = new Bundle();
                    data.putInt("index", 4);
                    data.putString("keyword", "");
                    EventBus.getDefault().post(data);

                    // A save only shows the server message; a submit also pushes a notice to the
                    // copied people, using the report id returned in the response.
                    if (type.equals(SUBMIT_SAVE)) {
                        ToastUtils.showShortToast(AddReportWeeklyActivity.this, josnobj.getString("msg"));
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("id", josnobj.getIntValue("id") +"");
                        params.put("shareids", copyId);
                        params.put("type", "1");
                        // datatype is "2" for a weekly report and "3" for a monthly one; other
                        // classes send none.
                        switch (reportClass) {
                            case "周报":
                                params.put("datatype", "2");
                                break;
                            case "月报":
                                params.put("datatype", "3");
                                break;
                        }
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/calenderprogramme.ashx?action=pushmessage",
                                732, params, this);
                        ToastUtils.showShortToast(AddReportWeeklyActivity.this, josnobj.getString("msg"));
                    }
                    // Finishes right after queuing the push message, without waiting for its
                    // answer; onFailure stays silent for code 732.
                    finish();
                }
                Log.e(TAG, "onSuccess: " + result);
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        if (code == 732) {
            // The report itself was already saved; only the push message request did not go through.
        } else if (type.equals(SUBMIT_SAVE)) {
            ToastUtils.showShortToast(AddReportWeeklyActivity.this, "保存失败");
        } else {
            ToastUtils.showShortToast(AddReportWeeklyActivity.this, "提交失败");
        }
        Log.e(TAG, "onFailure: " + code);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_submit:
                // The bottom button submits; a failed validation stops here with a toast from
                // nessaryReq.
                if (nessaryReq()) {
                    postPic(SUBMIT_SUB);
                }
                break;
        }

    }

    @Override
    protected void onIntentClick(View b) {
        if (nessaryReq()) {
            postPic(SUBMIT_SAVE);
        }
    }

    /**
     * Called only from the upload success callback, whose result is sent unchanged as "path". The
     * text fields are read now, so edits made while the upload runs are included.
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
        map.put("path", upload);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(postUrl, 20872, map, this);
    }

    /**
     * Returns "" when the field has no text, so the form never holds null values.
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

        if (requestCode == COPY_PEOPLE && resultCode == GROUP) {
            copyPeoples.clear();
            // Full-width commas in the names become ASCII ones so the split below lines up with
            // the ids and avatars.
            copyName = data.getStringExtra("addName").replace("，", ",");
            copyId = data.getStringExtra("addId");
            copyAvtars = data.getStringExtra("addAvtar");

            // The three strings are split on commas and read by the same index, so entry i of
            // names, avatars and ids makes one person; the number of names sets how many are
            // built. Example: names "A,B" with ids "7,9" give two people, then the add
            // placeholder.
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
            // Re-adds the add placeholder after the clear, keeping it last as onBindViewHolder
            // expects.
            PeopleInfo p = new PeopleInfo();
            p.name = "添加人员";
            copyPeoples.add(p);
            copyPeopleAdapter.notifyDataSetChanged();
        } else if (requestCode == 732 && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            // The selector's list replaces the view's images, so images deselected in the selector
            // are dropped here.
            assert mResults != null;
            mSelectView.setResults(mResults);
        }
    }


    /**
     * Shows the copy people in a four-column grid; the last item is the add entry, and type is the
     * request code used when it is tapped.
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
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AddReportWeeklyActivity.AddInfoRecyclerAdapter.ViewHolder viewHolder = new AddReportWeeklyActivity.AddInfoRecyclerAdapter.ViewHolder(
                    LayoutInflater.from(AddReportWeeklyActivity.this)
                            .inflate(R.layout.home_workplan_coordination_news_daily_details_people_item, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.tv_nickName.setText(p.get(position).name);

            // The last position is the add entry: no delete mark, an add icon, and a tap opens the
            // picker.
            if (position == p.size() - 1) {
                holder.delete_view.setVisibility(View.GONE);
                holder.iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.add));
                holder.iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddReportWeeklyActivity.this.addPeople(type);
                    }
                });

            } else {
                holder.delete_view.setVisibility(View.VISIBLE);
                // Only entries with an avatar URL get the delete tap and the image load.
                if (p.get(position).headUrl != null) {
                    holder.iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removing by the bound position, then rebuilding the three comma
                            // strings from what is left, keeps them in step with the grid.
                            copyPeoples.remove(position);
                            copyId = "";
                            copyName = "";
                            copyAvtars = "";
                            // Stops before the last item to skip the add placeholder. Example:
                            // with [A, B, C, add], tapping B leaves [A, C, add]; the loop visits A
                            // and C, so copyId becomes "idA,idC".
                            for (int i = 0; i < copyPeoples.size() - 1; i++) {
                                if (copyId.equals("")) {
                                    copyId = copyPeoples.get(i).id;
                                    copyName = copyPeoples.get(i).name;
                                    copyAvtars = copyPeoples.get(i).headUrl;
                                } else {
                                    copyId = copyId + "," + copyPeoples.get(i).id;
                                    copyName = copyName + "," + copyPeoples.get(i).name;
                                    copyAvtars = copyAvtars + "," + copyPeoples.get(i).headUrl;
                                }
                            }
                            copyPeopleAdapter.notifyDataSetChanged();
                        }
                    });
                    ImagerLoaderUtil.getInstance(AddReportWeeklyActivity.this).displayMyImage(p.get(position).headUrl, holder.iv_head,
                            R.drawable.userhead_portrait);
                }
            }


        }

        @Override
        public int getItemCount() {
            return p.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View delete_view;
            TextView tv_nickName;
            CircleImageView iv_head;

            public ViewHolder(View itemView) {
                super(itemView);
                delete_view = itemView.findViewById(R.id.delete_view);
                tv_nickName = itemView.findViewById(R.id.tv_nickName);
                iv_head = itemView.findViewById(R.id.iv_daily_detail_people_pic);
            }
        }
    }

    /**
     * Checks the four required fields in order and toasts only the first empty one; the remark
     * field is optional. A field holding only spaces passes, since only exact "" is rejected.
     */
    private boolean nessaryReq() {
        boolean b = false;
        if (et_complete_work.getText() == null || et_complete_work.getText().toString().equals("")) {
            ToastUtils.showShortToast(AddReportWeeklyActivity.this, "完成工作不能为空!");
        } else if (et_summaryWork.getText() == null || et_summaryWork.getText().toString().equals("")) {
            ToastUtils.showShortToast(AddReportWeeklyActivity.this, "工作总结不能为空!");
        } else if (et_nextWork.getText() == null || et_nextWork.getText().toString().equals("")) {
            ToastUtils.showShortToast(AddReportWeeklyActivity.this, "工作计划不能为空!");
        } else if (et_need_help_work.getText() == null || et_need_help_work.getText().toString().equals("")) {
            ToastUtils.showShortToast(AddReportWeeklyActivity.this, "协调与帮助不能为空!");
        } else {
            b = true;
        }
        return b;
    }
}
