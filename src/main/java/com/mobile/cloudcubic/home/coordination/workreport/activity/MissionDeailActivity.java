/*
 * Shows one task report fetched from the server by its id: title, content, dates, author, images,
 * copied people, executors and threaded replies, and lets the user post a reply. onCreateView
 * reads the id, and onCreate builds the views and adapters, registers with EventBus and sends a
 * GET tagged 732. onSuccess routes each response by its request code. Code 732 rebuilds every list
 * and view from the JSON. Sending a reply POSTs with code 20872, whose success sets replyNotify
 * and repeats the 732 fetch, so the new reply appears and the input bar closes. The reply target
 * lives in replyId, set either by a Replys event or by the reply area click.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReplyAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ChildReply;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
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
 * 协同——工作汇报——任务汇报详情
 */
public class MissionDeailActivity extends BaseActivity implements View.OnClickListener,TextWatcher,View.OnTouchListener{
    public final static String TAG="MissionDeail";

    private ImageView headIv,copyIv,readIv;//头像，头像，头像
    private TextView nameTv,titleTv,timeTv,startTimeTv,endTimeTv,readCountTv,copyCountTv,imageCountTv,sendTv;//名字，标题， 时间，结束时间
    private EditText contentEt,replyEt;//内容
    private ListViewScroll commentLv;//评论列表
    private RelativeLayout copyToReal,readReal;//抄送人 已读人员
    private LinearLayout picureLine;
    private RecyclerView pictureRecyv;

    private ReplyAdapter replyAdapter;
    /**
     * Cleared and refilled on every 732 response, then the ReplyAdapter is notified. Each entry
     * carries its nested childReplies.
     */
    private List<Replys> replyList= new ArrayList<>();
    private DailyReportPicturAdapter picturAdapter;
    private List<String> picturelist = new ArrayList<>();
    /**
     * Posted as a sticky EventBus event when the copy row is clicked, so PeopleActivity can pick
     * it up after it starts.
     */
    private ArrayList<CopyPeople> copyList = new ArrayList<>();
    /**
     * Filled from the "allExecutor" array and posted sticky in the same way as copyList when the
     * read row is clicked.
     */
    private ArrayList<CopyPeople> readList = new ArrayList<>();

    private LinearLayout replyLine;
    private View replyView;
    private FlashScrollView scrollView;

    /**
     * -1 means the next reply is posted to the task itself. Any other value is the id of the reply
     * being answered and is appended as replyId to the POST URL.
     */
    private int replyId=-1;
    private int id;
    private String name;
    private boolean replyNotify= false;//回复成功后，在收到刷新之后清空输入框并关闭

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_mission_detail);
        // Falls back to 1 when the intent carries no "id" extra, so the detail request still
        // carries an id.
        id=getIntent().getIntExtra("id",1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        initData();
        // Registration comes after initView, so replyEt and replyLine are already assigned when
        // onEventMainThread uses them.
        EventBus.getDefault().register(this);
        setLoadingDiaLog(true);
        // Request code 732 is how onSuccess recognises the detail response. The same URL and code
        // are reused after a reply is posted.
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id="+id,732,this);
    }

    private void initView(){
        headIv = (ImageView) findViewById(R.id.iv_head);

        nameTv = (TextView) findViewById(R.id.tv_name);
        timeTv = (TextView) findViewById(R.id.tv_time);
        startTimeTv = (TextView) findViewById(R.id.tv_start_time);
        endTimeTv = (TextView) findViewById(R.id.tv_end_time);
        titleTv = (TextView) findViewById(R.id.tv_title);

        readCountTv = (TextView) findViewById(R.id.tv_read_count);
        copyCountTv = (TextView) findViewById(R.id.tv_copy_count);
        contentEt = (EditText) findViewById(R.id.et_content);
        // Disabled so the loaded content is read-only.
        contentEt.setEnabled(false);

        copyIv = (ImageView) findViewById(R.id.iv_copy);
        readIv = (ImageView) findViewById(R.id.iv_read);

        commentLv = (ListViewScroll) findViewById(R.id.lv_commtent);

        replyLine = (LinearLayout) findViewById(R.id.line_reply);
        sendTv = (TextView) findViewById(R.id.tv_send);
        imageCountTv = (TextView) findViewById(R.id.tv_image_count);
        replyEt = (EditText) findViewById(R.id.et_reply);
        // The TextWatcher callbacks below recolour the send button as the reply text changes.
        replyEt.addTextChangedListener(this);

        readReal = (RelativeLayout) findViewById(R.id.real_read);
        copyToReal = (RelativeLayout) findViewById(R.id.real_copy_to);
        picureLine = (LinearLayout) findViewById(R.id.line_picture);
        pictureRecyv = (RecyclerView) findViewById(R.id.recyv_picture);

        replyView = findViewById(R.id.view_reply);

        scrollView = (FlashScrollView) findViewById(R.id.scroll_view);
        // Touches on the scroll view hide the soft keyboard; see onTouch.
        scrollView.setOnTouchListener(this);

        readReal.setOnClickListener(this);
        copyToReal.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        replyView.setOnClickListener(this);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
    private void initData(){
        replyAdapter = new ReplyAdapter(this,replyList);
        commentLv.setAdapter(replyAdapter);
        picturAdapter = new DailyReportPicturAdapter(this,picturelist);
        pictureRecyv.addItemDecoration(new RecyvItemDecoration(this, 14, 14, 4));
        // Images scroll horizontally in a single row.
        pictureRecyv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pictureRecyv.setAdapter(picturAdapter);
    }

    //EventBus 回复
    public void onEventMainThread(Replys replys) {
        // Another component posts a Replys to answer a specific comment. Its id becomes the reply
        // target, and its name fills the hint. The bar is shown and the keyboard is opened on the
        // focused field.
        replyId = replys.id;
        replyEt.setFocusableInTouchMode(true);
        replyEt.setHint("回复"+replys.name);
        replyEt.requestFocus();
        replyLine.setVisibility(View.VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput only has an effect once replyEt holds focus, which is why requestFocus
        // comes first.
        inputManager.showSoftInput(replyEt, 0);
    }

    @Override
    protected String setTitleString() {
        return "任务详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Any status other than 200 shows the server "msg" in a dialog for either request code, and no
     * view changes.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            if (code == 732) {
                // On every successful detail load, including the reload after a reply, an
                // AllChange with changType 0 and className "tasklist732" is broadcast over
                // EventBus.
                AllChange allChange = new AllChange();
                allChange.changType = 0;
                allChange.className = "tasklist732";
                EventBus.getDefault().post(allChange);

                // Cleared before refilling, so a reload after posting a reply does not duplicate
                // entries. picturelist is cleared separately below.
                copyList.clear();
                readList.clear();
                replyList.clear();
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                //任务信息
                titleTv.setText(jsonObject.getString("title"));
                contentEt.setText(jsonObject.getString("content"));
                startTimeTv.setText(jsonObject.getString("beginDate"));
                endTimeTv.setText(jsonObject.getString("endDate"));

                String headUlr = jsonObject.getString("avatars");
                // Kept in a field because the reply area click builds its hint from the author
                // name.
                name = jsonObject.getString("username");
                String time = jsonObject.getString("createTime");

                ImagerLoaderUtil.getInstance(this).displayMyImage(headUlr, headIv, R.drawable.userhead_portrait);
                nameTv.setText(name);
                timeTv.setText(time);
                //图片
                JSONArray imageArray = jsonObject.getJSONArray("imageRows");
                picturelist.clear();
                for (int i = 0; i < imageArray.size();i++){
                    JSONObject imageObj = imageArray.getJSONObject(i);
                    picturelist.add(imageObj.getString("path"));
                }
                // With no images the picture section is hidden. The count still shows, for example
                // "0张".
                if (picturelist.size()==0){
                    picureLine.setVisibility(View.GONE);
                }else {
                    picturAdapter.notifyDataSetChanged();
                }
                imageCountTv.setText(picturelist.size()+"张");
                //抄送人
                JSONArray copyArray = jsonObject.getJSONArray("allShireId");
                for ( int i = 0; i < copyArray.size();i++){
                    JSONObject obj = copyArray.getJSONObject(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.name = obj.getString("name");
                    copyPeople.headUrl = obj.getString("avatars");
                    copyList.add(copyPeople);
                }
                // With no copied people the count is greyed, the arrow switches to its disabled
                // icon and the row is disabled, so an empty list cannot be opened. The text still
                // reads "0人".
                if (copyList.size() == 0){
                    copyCountTv.setTextColor(getResources().getColor(R.color.hintColor));
                    copyIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                    copyToReal.setEnabled(false);
                }
                copyCountTv.setText(copyList.size() +"人");

                //已读人
                JSONArray visibleArray = jsonObject.getJSONArray("allExecutor");
                for (int i = 0;i < visibleArray.size();i++){
                    JSONObject obj = visibleArray.getJSONObject(i);
                    CopyPeople copyPeople = new CopyPeople();
                    copyPeople.name = obj.getString("name");
                    copyPeople.headUrl = obj.getString("avatars");
                    readList.add(copyPeople);
                }
                // Same empty handling as the copy row: grey count, disabled icon, row disabled.
                if (readList.size()==0){
                    readCountTv.setTextColor(getResources().getColor(R.color.hintColor));
                    readIv.setImageDrawable(getResources().getDrawable(R.mipmap.icon_common_enterinto_d));
                    readReal.setEnabled(false);
                }
                readCountTv.setText(readList.size()+"人");

                // Each row is a top-level reply. Its "childList" holds nested answers, and each
                // answer records the name it replies to (replyUserName).
                JSONArray replyArray = jsonObject.getJSONArray("rows");
                for (int i = 0;i<replyArray.size();i++){
                    JSONObject replyObj = replyArray.getJSONObject(i);
                    Replys replys = new Replys();
                    replys.id=replyObj.getIntValue("id");
                    replys.name = replyObj.getString("name");
                    replys.headUrl = replyObj.getString("avatars");
                    replys.time = replyObj.getString("createTime");
                    replys.content = replyObj.getString("content");
                    JSONArray childReplyArray = replyObj.getJSONArray("childList");
                    ArrayList<ChildReply> childReplies = new ArrayList<>();
                    for (int k = 0;k<childReplyArray.size();k++){
                        JSONObject childReplyObj = childReplyArray.getJSONObject(k);
                        ChildReply childR = new ChildReply();

                        childR.name = childReplyObj.getString("name");
                        childR.replyUserName = childReplyObj.getString("replyUserName");
                        childR.content = childReplyObj.getString("content");
                        childR.id =childReplyObj.getIntValue("id");
                        childReplies.add(childR);
                    }
                    replys.childReplies = childReplies;
                    replyList.add(replys);
                }
                // One notify after all replies and children are built refreshes the whole comment
                // list.
                replyAdapter.notifyDataSetChanged();

                // replyNotify is true only when this load follows a successful reply POST. In that
                // case the input is cleared and the bar is hidden. The first load leaves them
                // untouched.
                if (replyNotify){
                    replyEt.setText("");
                    replyNotify = false;
                    replyLine.setVisibility(View.GONE);
                }
            }else if (code == 20872){
                // The reply POST only reports success. The flag and the refetch with code 732
                // bring the new reply into view and then close the input bar.
                replyNotify = true;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id="+id,732,this);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Either request failing ends in the same toast. replyNotify and the input text are left
        // as they were, so a failed send keeps the draft.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //已读人员
            case R.id.real_read:
                // Posted sticky before startActivity, so PeopleActivity can still receive the list
                // after it registers.
                EventBus.getDefault().postSticky(readList);
                Intent readIntent = new Intent(this,PeopleActivity.class);
                readIntent.putExtra("className","已读人员");
                startActivity(readIntent);
                break;
            //抄送人员
            case R.id.real_copy_to:
                EventBus.getDefault().postSticky(copyList);
                Intent copyIntent = new Intent(this,PeopleActivity.class);
                copyIntent.putExtra("className","抄送人员");
                startActivity(copyIntent);
                break;
            case R.id.view_reply:
                // Tapping the general reply area resets the target to the task itself. The hint
                // uses the author name from the last 732 load.
                replyId=-1;
                replyEt.setFocusableInTouchMode(true);
                replyEt.requestFocus();
                replyEt.setHint("回复" + name);
                replyLine.setVisibility(View.VISIBLE);
                InputMethodManager inputManager = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(replyEt, 0);
                break;
            case R.id.tv_send:
                // TextUtils.isEmpty does not trim, so text made only of spaces passes and is sent.
                if (TextUtils.isEmpty(replyEt.getText().toString())){
                    ToastUtils.showShortToast(this,"回复内容不能为空！");
                }else {
                    String url;
                    // For example, with id 12 and replyId 57 the URL ends
                    // "addReply&id=12&replyId=57". With replyId -1 it ends "addReply&id=12".
                    if (replyId != -1){
                        url="/newmobilehandle/newcalenderprogramme.ashx?action=addReply&id=" + id+"&replyId=" + replyId;
                    }else {
                        url="/newmobilehandle/newcalenderprogramme.ashx?action=addReply&id=" + id;
                    }
                    HashMap<String,String> map =new HashMap<>();
                    // The text travels as the POST form field "replyContent". Code 20872 routes
                    // the response to the refetch branch in onSuccess.
                    map.put("replyContent",replyEt.getText().toString());
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST(url,20872,map,this);
                }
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
        // Non-empty text enables the button and shows the strong colour. Empty text only switches
        // to the light colour; the check in onClick is what stops an empty send.
        if (s.toString().length() > 0){
            sendTv.setEnabled(true);
            sendTv.setTextColor(getResources().getColor(R.color.buleSky));
        }else {
            sendTv.setTextColor(getResources().getColor(R.color.buleSkyLight));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both pressing and dragging on the scroll view hide the keyboard. HIDE_NOT_ALWAYS leaves
        // the keyboard alone if it was forced open.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                InputMethodManager inputManager = (InputMethodManager) replyEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(replyEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls normally.
        return false;
    }
}
