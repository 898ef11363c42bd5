/*
 * Shows the detail of one work report (task, daily, weekly or monthly) and lets the user post
 * comments and replies to it. onCreate loads the report by id with request code 732, and onSuccess
 * rebuilds the header, the follow-up grids, the template sections, the pictures, the copied-to and
 * read-by counts and the reply list from that response. Sending a reply posts with code 20872, and
 * its success triggers a fresh 732 load, so the same rebuild path serves both the first load and
 * every refresh. The replyId and replyNotify fields carry state between these steps, and EventBus
 * both delivers chosen Replys from the list and passes people lists to PeopleActivity.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DailyReportPicturAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.FollowAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReplyAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ChildReply;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.FollowCount;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportTemplate;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.FlashScrollView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.RecyvItemDecoration;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工作汇报详情（任务、日报、周报、月报）
 */
public class ReportDeailActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnTouchListener {

    /**
     * Log tag for this screen.
     */
    public static final String TAG = "ReportDeail";

    private ImageView headIv;
    private TextView nameTv, timeTv, readCountTv, copyCountTv, sendTv, imageCountTv;
    private ImageView copyIv, readIv;
    private RelativeLayout readReal, copyToReal;
    /**
     * Scrolling list bound to replyAdapter, which shows top-level replies with their nested child
     * replies.
     */
    private ListViewScroll commentLv;        //回复列表
    private EditText replyEt;            //输入框
    private View replyView;          //点击输入框
    /**
     * contentLine holds the views built in onSuccess; picureLine is the picture section, hidden
     * when a report has no images; replyLine is the input bar, shown only while a reply is being
     * written.
     */
    private LinearLayout contentLine, picureLine, replyLine;
    private RecyclerView pictureRecyv;
    private FlashScrollView scrollView;

    /**
     * getClass holds the "className" intent extra; it picks the title and is also used as the
     * prefix of the AllChange event name.
     */
    private String titleName, getClass;                    //标题
    private List<Replys> replyList = new ArrayList<>();
    private DailyReportPicturAdapter picturAdapter;//图片展示

    /**
     * Filled from "templatesRow"; after building the views, each entry also keeps a reference to
     * its read-only EditText.
     */
    private ArrayList<ReportTemplate> templateList = new ArrayList<>();

    private ReplyAdapter replyAdapter;
    private int id;
    /**
     * Reporter's name from the last load; it forms the default reply hint, and before the first
     * load finishes it is null.
     */
    private String name;              //汇报人姓名标题

    private List<String> picturelist = new ArrayList<>();

    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    private ArrayList<CopyPeople> readList = new ArrayList<>();
    /**
     * Target of the next reply: -1 means a comment on the report itself; any other value is the id
     * of the reply being answered and is sent as replyId.
     */
    private int replyId = -1;//回复id
    /**
     * Set after a reply is posted so that the following reload clears and hides the input bar.
     */
    private boolean replyNotify = false;//记录回复

    private String todayWork, tomorrowWork;//记录今日，明日的数据

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_daily_detail);
        // The report id defaults to 1 if the extra is missing; it is used in both the detail and
        // the addReply URLs.
        id = getIntent().getIntExtra("id", 1);
        getClass = getIntent().getStringExtra("className");
        // The "className" extra must be present, because switching on a null String throws
        // NullPointerException; an unmatched value leaves titleName null.
        switch (getClass) {
            case "tasklist":
                titleName = "任务详情";
                break;
            case "dailylist":
                titleName = "日报详情";
                break;
            case "weeklylist":
                titleName = "周报详情";
                break;
            case "monthlylist":
                titleName = "月报详情";
                break;
        }
        setTitleString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration must happen before any Replys event can arrive, and initView must run
        // before initData, because initData uses commentLv and pictureRecyv.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
        setLoadingDiaLog(true);
        // Request code 732 routes the response to the detail-building branch of onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id, 732, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so that a destroyed activity no longer receives
        // Replys events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs when a Replys object is posted, from the reply list, to answer a specific reply. It
     * stores that reply's id for the next send, puts the replier's name in the hint, shows the
     * input bar and opens the soft keyboard.
     */
    public void onEventMainThread(Replys replys) {
        replyId = replys.id;
        replyEt.setFocusableInTouchMode(true);
        replyEt.setHint("回复" + replys.name);
        replyEt.requestFocus();
        replyLine.setVisibility(View.VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(replyEt, 0);
    }

    /**
     * Binds the adapters to the field lists. onSuccess later refills those lists in place and
     * calls notifyDataSetChanged instead of passing new lists.
     */
    private void initData() {
        replyAdapter = new ReplyAdapter(this, replyList);
        commentLv.setAdapter(replyAdapter);
        picturAdapter = new DailyReportPicturAdapter(this, picturelist);
        pictureRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 4));
        // Pictures scroll horizontally in a single row.
        pictureRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pictureRecyv.setAdapter(picturAdapter);
    }

    private void initView() {
        headIv = (ImageView) findViewById(R.id.iv_head);
        nameTv = (TextView) findViewById(R.id.tv_name);
        timeTv = (TextView) findViewById(R.id.tv_time);
        readCountTv = (TextView) findViewById(R.id.tv_read_count);
        copyCountTv = (TextView) findViewById(R.id.tv_copy_count);
        copyIv = (ImageView) findViewById(R.id.iv_copy);
        readIv = (ImageView) findViewById(R.id.iv_read);
        commentLv = (ListViewScroll) findViewById(R.id.lv_commtent);
        sendTv = (TextView) findViewById(R.id.tv_send);
        imageCountTv = (TextView) findViewById(R.id.tv_image_count);
        replyEt = (EditText) findViewById(R.id.et_reply);
        // The activity itself watches the reply text (afterTextChanged) and the scroll view's
        // touches (onTouch).
        replyEt.addTextChangedListener(this);
        readReal = (RelativeLayout) findViewById(R.id.real_read);
        copyToReal = (RelativeLayout) findViewById(R.id.real_copy_to);
        picureLine = (LinearLayout) findViewById(R.id.line_picture);
        contentLine = (LinearLayout) findViewById(R.id.line_content);
        replyLine = (LinearLayout) findViewById(R.id.line_reply);
        pictureRecyv = (RecyclerView) findViewById(R.id.recyv_picture);
        replyView = findViewById(R.id.view_reply);
        scrollView = (FlashScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnTouchListener(this);
        readReal.setOnClickListener(this);
        copyToReal.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        replyView.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Posted for every response, failures included, with a name built from the list type, for
        // example "dailylist" gives "dailylist732", and changType 0.
        AllChange allChange = new AllChange();
        allChange.changType = 0;
        allChange.className = getClass + "732";
        EventBus.getDefault().post(allChange);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else if (code == 732) {
            // The detail branch runs again after each reply, so all views and lists are cleared
            // first; without this, sections and entries would appear twice.
            contentLine.removeAllViews();
            copyList.clear();
            readList.clear();
            replyList.clear();
            templateList.clear();
            JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
            String headUlr = jsonObject.getString("avatars");
            name = jsonObject.getString("username");
            String time = jsonObject.getString("createTime");
            ImagerLoaderUtil.getInstance(this).displayMyImage(headUlr, headIv, R.drawable.userhead_portrait);
            nameTv.setText(name);
            timeTv.setText(time);
            // Each "todayWorkRows" entry becomes a FollowCount (count, title, module); a non-empty
            // list is shown as a three-column grid with its hint hidden.
            JSONArray todayArray = jsonObject.getJSONArray("todayWorkRows");
            ArrayList<FollowCount> todayList = new ArrayList<>();
            for (int i = 0; i < todayArray.size(); i++) {
                JSONObject toadyChildObj = todayArray.getJSONObject(i);
                FollowCount template = new FollowCount();
                template.count = toadyChildObj.getIntValue("count");
                template.title = toadyChildObj.getString("title");
                template.module = toadyChildObj.getIntValue("module");
                todayList.add(template);
            }
            // Nested scrolling is disabled on the grid so that it scrolls with the outer
            // FlashScrollView instead of on its own.
            if (todayList.size() > 0) {
                View v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);
                TextView hintTv = (TextView) v.findViewById(R.id.tv_hint);
                hintTv.setVisibility(View.GONE);
                RecyclerView followRecyv = (RecyclerView) v.findViewById(R.id.recyv_follow);
                followRecyv.setNestedScrollingEnabled(false);
                FollowAdapter followAdapter = new FollowAdapter(this, todayList);
                followRecyv.setLayoutManager(new GridLayoutManager(this, 3));
                followRecyv.setAdapter(followAdapter);
                contentLine.addView(v);
            }
            // Tomorrow's rows are built the same way as today's.
            JSONArray tomorrowArray = jsonObject.getJSONArray("tomorrowWorkRows");
            ArrayList<FollowCount> tomorrowList = new ArrayList<>();
            for (int i = 0; i < tomorrowArray.size(); i++) {
                JSONObject tomorrowChildObj = tomorrowArray.getJSONObject(i);
                FollowCount template = new FollowCount();
                template.count = tomorrowChildObj.getIntValue("count");
                template.title = tomorrowChildObj.getString("title");
                template.module = tomorrowChildObj.getIntValue("module");
                tomorrowList.add(template);
            }
            if (tomorrowList.size() > 0) {
                View v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_follow, null);
                TextView hintTv = (TextView) v.findViewById(R.id.tv_hint);
                hintTv.setVisibility(View.GONE);
                RecyclerView followRecyv = (RecyclerView) v.findViewById(R.id.recyv_follow);
                followRecyv.setNestedScrollingEnabled(false);
                FollowAdapter followAdapter = new FollowAdapter(this, tomorrowList);
                followRecyv.setLayoutManager(new GridLayoutManager(this, 3));
                followRecyv.setAdapter(followAdapter);
                // If contentLine already has more than two children, the tomorrow grid goes in at
                // position 2; otherwise it is appended after whatever is there.
                if (contentLine.getChildCount() > 2) {
                    contentLine.addView(v, 2);
                } else {
                    contentLine.addView(v);
                }
            }
            // Each template carries a title, a remark (the entered text) and a type that selects
            // its layout below.
            JSONArray someWorkArray = jsonObject.getJSONArray("templatesRow");
            for (int i = 0; i < someWorkArray.size(); i++) {
                JSONObject childObj = someWorkArray.getJSONObject(i);
                ReportTemplate template = new ReportTemplate();
                template.titleStr = childObj.getString("titleStr");
                template.remark = childObj.getString("remark");
                template.type = childObj.getIntValue("type");
                templateList.add(template);
            }
            for (int i = 0; i < templateList.size(); i++) {
                ReportTemplate template = templateList.get(i);
                View v = null;
                // Types 1, 3 and 4 are single-line, 2 and any other type multi-line, as in
                // AddReportActivity.
                switch (template.type) {
                    default:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates, null);
                        break;
                    case 1:
                    case 3://单行文本
                    case 4:
                        v = LayoutInflater.from(this).inflate(R.layout.home_workreport_addtemplates_sigle, null);
                        break;
                }
                TextView titleTv = (TextView) v.findViewById(R.id.tv_title);
                EditText contEt = (EditText) v.findViewById(R.id.et_content);
                LinearLayout followLine;
                // Only the first two templates get follow-up text: template 0 lists each today
                // row's "moduleContent" and template 1 lists each tomorrow row's. This happens
                // only when the chosen layout contains line_follow, because findViewById returns
                // null otherwise.
                if (i == 0 || i == 1) {
                    followLine = (LinearLayout) v.findViewById(R.id.line_follow);
                    if (followLine != null) {
                        followLine.setVisibility(View.VISIBLE);
                        switch (i) {
                            case 0:
                                for (int k = 0; k < todayArray.size(); k++) {
                                    JSONObject j = todayArray.getJSONObject(k);
                                    TextView tv = new TextView(this);
                                    // Padding is 10dp horizontally and 8dp vertically, converted
                                    // to pixels for the screen density.
                                    tv.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 8), Utils.dip2px(this, 10), Utils.dip2px(this, 8));
                                    tv.setTextColor(getResources().getColor(R.color.wuse36));
                                    tv.setTextSize(14);
                                    tv.setText(j.getString("moduleContent"));
                                    followLine.addView(tv);
                                }
                                break;
                            case 1:
                                for (int k = 0; k < tomorrowArray.size(); k++) {
                                    JSONObject j = tomorrowArray.getJSONObject(k);
                                    TextView tv = new TextView(this);
                                    tv.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 8), Utils.dip2px(this, 10), Utils.dip2px(this, 8));
                                    tv.setTextColor(getResources().getColor(R.color.wuse36));
                                    tv.setTextSize(14);
                                    tv.setText(j.getString("moduleContent"));
                                    followLine.addView(tv);
                                }
                                break;
                        }
                    }
                }
                // The details are read-only, so the content field is disabled before the remark is
                // filled in.
                contEt.setEnabled(false);
                contEt.setText(template.remark);
                titleTv.setText(template.titleStr);
                // set(i, template) stores back the same object that now holds its EditText.
                template.editText = contEt;
                templateList.set(i, template);
                contentLine.addView(v);
            }

            JSONArray imageArray = jsonObject.getJSONArray("imageRows");
            // Cleared here rather than with the other lists above, just before it is refilled.
            picturelist.clear();
            for (int i = 0; i < imageArray.size(); i++) {
                JSONObject imageObj = imageArray.getJSONObject(i);
                picturelist.add(imageObj.getString("path"));
            }
            // With no images the whole picture section is hidden; otherwise the adapter is
            // refreshed. The count label is always set, for example 3 paths give "3张".
            if (picturelist.size() == 0) {
                picureLine.setVisibility(View.GONE);
            } else {
                picturAdapter.notifyDataSetChanged();
            }
            imageCountTv.setText(picturelist.size() + "张");

            // "allShireId" lists the people the report was copied to, each with a name and an
            // avatar.
            JSONArray copyArray = jsonObject.getJSONArray("allShireId");
            for (int i = 0; i < copyArray.size(); i++) {
                JSONObject obj = copyArray.getJSONObject(i);
                CopyPeople copyPeople = new CopyPeople();
                copyPeople.name = obj.getString("name");
                copyPeople.headUrl = obj.getString("avatars");
                copyList.add(copyPeople);
            }

            // With nobody copied, the row is greyed out and disabled, so PeopleActivity cannot be
            // opened with an empty list.
            if (copyList.size() == 0) {
                copyCountTv.setTextColor(getResources().getColor(R.color.hintColor));
                copyIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                copyToReal.setEnabled(false);
            }
            copyCountTv.setText(copyList.size() + "人");

            // "allRead" lists the people who have read the report; an empty list disables its row
            // in the same way.
            JSONArray visibleArray = jsonObject.getJSONArray("allRead");
            for (int i = 0; i < visibleArray.size(); i++) {
                JSONObject obj = visibleArray.getJSONObject(i);
                CopyPeople copyPeople = new CopyPeople();
                copyPeople.name = obj.getString("name");
                copyPeople.headUrl = obj.getString("avatars");
                readList.add(copyPeople);
            }
            if (readList.size() == 0) {
                readCountTv.setTextColor(getResources().getColor(R.color.hintColor));
                readIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                readReal.setEnabled(false);
            }

            readCountTv.setText(readList.size() + "人");

            // Each "rows" entry is a top-level reply, and its "childList" becomes its nested
            // ChildReply list.
            JSONArray replyArray = jsonObject.getJSONArray("rows");
            for (int i = 0; i < replyArray.size(); i++) {
                JSONObject replyObj = replyArray.getJSONObject(i);
                Replys replys = new Replys();
                replys.id = replyObj.getIntValue("id");
                replys.name = replyObj.getString("name");
                replys.headUrl = replyObj.getString("avatars");
                replys.time = replyObj.getString("createTime");
                replys.content = replyObj.getString("content");

                JSONArray childReplyArray = replyObj.getJSONArray("childList");
                ArrayList<ChildReply> childReplies = new ArrayList<>();
                for (int k = 0; k < childReplyArray.size(); k++) {
                    JSONObject childReplyObj = childReplyArray.getJSONObject(k);
                    ChildReply childR = new ChildReply();
                    childR.name = childReplyObj.getString("name");
                    childR.replyUserName = childReplyObj.getString("replyUserName");
                    childR.content = childReplyObj.getString("content");
                    childR.id = childReplyObj.getIntValue("id");
                    childReplies.add(childR);
                }
                replys.childReplies = childReplies;
                replyList.add(replys);
            }
            replyAdapter.notifyDataSetChanged();

            // Only true when this load followed a successful reply: the text is cleared and the
            // bar hidden, and the flag is reset so later loads leave the input alone.
            if (replyNotify) {
                replyEt.setText("");
                replyNotify = false;
                replyLine.setVisibility(View.GONE);
            }
        } else if (code == 20872) {
            replyNotify = true;
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + id, 732, this);
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_read://已读人员点击
                // The list is posted as a sticky event, which EventBus keeps and delivers to
                // subscribers that register later, so PeopleActivity can pick it up after it
                // starts; the extra is only the page label.
                EventBus.getDefault().postSticky(readList);
                Intent readIntent = new Intent(this, PeopleActivity.class);
                readIntent.putExtra("className", "已读人员");
                startActivity(readIntent);
                break;
            case R.id.real_copy_to://抄送人员点击
                EventBus.getDefault().postSticky(copyList);
                Intent copyIntent = new Intent(this, PeopleActivity.class);
                copyIntent.putExtra("className", "抄送人员");
                startActivity(copyIntent);
                break;
            case R.id.view_reply:  //点击输入框回复评论
                // Tapping the placeholder resets the target to the report itself, undoing any
                // reply chosen through onEventMainThread, and uses the reporter's name in the
                // hint.
                replyId = -1;
                replyEt.setFocusableInTouchMode(true);
                replyEt.requestFocus();
                replyEt.setHint("回复" + name);
                replyLine.setVisibility(View.VISIBLE);
                InputMethodManager inputManager = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(replyEt, 0);
                break;
            case R.id.tv_send://发送回复
                // Empty text is rejected with a toast before any request is made.
                if (TextUtils.isEmpty(replyEt.getText().toString())) {
                    ToastUtils.showShortToast(this, "回复内容不能为空！");
                    return;
                }
                String url;
                // The replyId parameter is added only when answering a specific reply, for example
                // replyId 57 adds "&replyId=57"; a top-level comment sends just the report id.
                if (replyId != -1) {
                    url = "/newmobilehandle/newcalenderprogramme.ashx?action=addReply&id=" + id + "&replyId=" + replyId;
                } else {
                    url = "/newmobilehandle/newcalenderprogramme.ashx?action=addReply&id=" + id;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("replyContent", replyEt.getText().toString());
                setLoadingDiaLog(true);
                // The text is sent as the POST field "replyContent"; success arrives in onSuccess
                // with code 20872.
                _Volley().volleyStringRequest_POST(url, 20872, map, this);
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
            sendTv.setEnabled(true);
            sendTv.setTextColor(getResources().getColor(R.color.buleSky));
        } else {
            sendTv.setTextColor(getResources().getColor(R.color.buleSkyLight));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                InputMethodManager inputManager = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
        }
        return false;
    }
}
