/*
 * Fills the detail screen in two passes. onCreate binds the list entry from the extra at once and
 * sends a GET for the full detail; onSuccess then rebuilds the screen from the reply, including
 * the participant avatars. Both passes go through bind, which rewrites every field and redraws the
 * participant row, so the second pass replaces the first instead of adding to it. The comment
 * count is set outside bind: from the extra at start, and from the reply only when the reply
 * carries a count.
 */
package com.mobile.cloudcubic.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.EventModel;
import com.mobile.cloudcubic.event.entity.ActivityModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 活动详情：先显示活动列表传来的 EventModel（"ActivityModel"），再按 id 请求
 * active.ashx?action=acxq 的详情（含参与人员 personImg）并显示。
 */
public class HiongNeiRonActivity extends BaseActivity {

    /**
     * Tags the detail request so that onSuccess handles only its own reply.
     */
    private static final int DETAIL_CODE = 355;
    /**
     * Entry from the list screen; kept for its id and its comment count.
     */
    private EventModel event;
    private ImageView mImg;
    private TextView mTitle, mState, mTime, mActiveObj, mType, mRegulation, mRemarks, mHobby, mComment, mCreateTime, mPersonCount;
    private LinearLayout mPersonLinear;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.event_hiongneiron_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImg = (ImageView) findViewById(R.id.hiong_img);
        mTitle = (TextView) findViewById(R.id.hiong_title);
        mState = (TextView) findViewById(R.id.hiong_state);
        mTime = (TextView) findViewById(R.id.hiong_time);
        mActiveObj = (TextView) findViewById(R.id.hiong_activeobj);
        mType = (TextView) findViewById(R.id.hiong_type);
        mRegulation = (TextView) findViewById(R.id.hiong_regulation);
        mRemarks = (TextView) findViewById(R.id.hiong_remarks);
        mHobby = (TextView) findViewById(R.id.hiong_hobby);
        mComment = (TextView) findViewById(R.id.hiong_comment);
        mCreateTime = (TextView) findViewById(R.id.hiong_createtime);
        mPersonCount = (TextView) findViewById(R.id.hiong_person_count);
        mPersonLinear = (LinearLayout) findViewById(R.id.hiong_person_linear);

        // The extra must be present under "ActivityModel". Its fields are copied into an
        // ActivityModel so that bind takes one input type in both passes.
        event = (EventModel) getIntent().getSerializableExtra("ActivityModel");
        ActivityModel am = new ActivityModel();
        am.setid(event.getid());
        am.settitle(event.getTitle());
        am.setisend(event.getisEnd());
        am.setremarks(event.getremarks());
        am.setregulation(event.getregulation());
        am.setstarttime(event.getstarttime());
        am.setendtime(event.getendtime());
        am.setactiveobj(event.getactiveobj());
        am.settype(event.gettype());
        am.setcreatetime(event.getcreatetime());
        am.setimagePath(event.getimagePath());
        am.sethobbyperson(event.gethobbyperson());
        // No participants are set in this first pass; they come only from the detail reply.
        bind(am);
        // The comment count is kept out of bind so that a reply without a count leaves this value
        // on screen.
        mComment.setText(text(event.getcommentcount()));

        // The loading dialog stays up until onSuccess or onFailure closes it.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/active/active.ashx?action=acxq&activeid=" + event.getid(), DETAIL_CODE, this);
    }

    /**
     * Turns null into an empty string so no TextView receives null; for example, null start and
     * end times render as " 至 ".
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * Overwrites every view from am, so after two calls only the second model's values remain.
     */
    private void bind(ActivityModel am) {
        ImagerLoaderUtil.getInstance(this).displayMyImage(am.getimagePath(), mImg, R.drawable.loadin);
        mTitle.setText(text(am.gettitle()));
        // 1 gives "(进行中)" and 2 gives "(已结束)"; any other value, such as 0 from a missing isEnd,
        // clears the label.
        mState.setText(am.getisend() == 1 ? "(进行中)" : am.getisend() == 2 ? "(已结束)" : "");
        mTime.setText(text(am.getstarttime()) + " 至 " + text(am.getendtime()));
        mActiveObj.setText(text(am.getactiveobj()));
        mType.setText(text(am.gettype()));
        // Regulation and remarks go through Utils.isContentHtml, unlike the other text fields.
        mRegulation.setText(Utils.isContentHtml(text(am.getregulation())));
        mRemarks.setText(Utils.isContentHtml(text(am.getremarks())));
        mHobby.setText(text(am.gethobbyperson()));
        mCreateTime.setText(text(am.getcreatetime()));
        // Clearing first stops the second bind from appending its avatars after those of the first
        // bind.
        mPersonLinear.removeAllViews();
        // The count shown always equals the number of avatar views added below; a null personImg
        // counts as zero.
        int persons = am.getpersonImg() == null ? 0 : am.getpersonImg().size();
        mPersonCount.setText(persons + "人");
        for (int i = 0; i < persons; i++) {
            ImageView head = new ImageView(this);
            // Each avatar is a square sized by Utils.dip2px(36), with a right margin of dip2px(6).
            int size = Utils.dip2px(this, 36);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = Utils.dip2px(this, 6);
            head.setLayoutParams(lp);
            ImagerLoaderUtil.getInstance(this).displayMyImage(am.getpersonImg().get(i).getimagePath(), head, R.drawable.userhead_portrait);
            mPersonLinear.addView(head);
        }
    }

    @Override
    protected String setTitleString() {
        return "活动详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == DETAIL_CODE) {
            // Only status 200 counts as success; any other status shows the server's msg in an
            // alert.
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // data arrives as a nested JSON string, so it is parsed a second time. A missing
                // data field ends handling and leaves the first bind on screen.
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                if (data == null) {
                    return;
                }
                ActivityModel am = new ActivityModel();
                am.setid(data.getIntValue("id"));
                am.settitle(data.getString("title"));
                // A missing numeric key reads as 0 through getIntValue, so an absent isEnd clears
                // the state label.
                am.setisend(data.getIntValue("isEnd"));
                am.setremarks(data.getString("remarks"));
                am.setregulation(data.getString("regulation"));
                am.setstarttime(data.getString("starttime"));
                am.setendtime(data.getString("endtime"));
                am.setactiveobj(data.getString("activeobj"));
                am.settype(data.getString("type"));
                am.setcreatetime(data.getString("createtime"));
                am.setimagePath(data.getString("imagePath"));
                am.sethobbyperson(data.getString("hobbyperson"));
                // Participants are split into two index-aligned arrays of user id and image path,
                // which setpersonImg takes together. A missing array gives two empty arrays.
                JSONArray persons = data.getJSONArray("personImg");
                int n = persons == null ? 0 : persons.size();
                int[] userid = new int[n];
                String[] imgpath = new String[n];
                for (int i = 0; i < n; i++) {
                    JSONObject p = persons.getJSONObject(i);
                    userid[i] = p.getIntValue("userid");
                    imgpath[i] = p.getString("imagePath");
                }
                am.setpersonImg(userid, imgpath);
                bind(am);
                // Only a non-null count replaces the count taken from the extra.
                if (data.getString("commentcount") != null) {
                    mComment.setText(data.getString("commentcount"));
                }
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // On failure the screen only closes the loader and shows a toast; the first bind stays on
        // screen.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
