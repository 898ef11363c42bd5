/*
 * Shows one follow-up record of a customer project together with the replies to it. onCreate reads
 * the record id and project id from the intent and sends a GET request tagged 732. onSuccess
 * treats the first row of the returned "rows" as the main record (name, time, remark, avatar, next
 * contact time, images) and every later row as a reply appended to commentContents. Pulling down
 * repeats the same request, while pulling up only ends the refresh. The reply button opens
 * AddNewLogActivity with the project id and replyId, which holds the id of the first row after a
 * successful load and stays 0 until then.
 */
package com.mobile.cloudcubic.home.customer.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.news.adapter.CommentInfoAdapter;
import com.mobile.cloudcubic.home.customer.news.adapter.PicItemDecoration;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class FollowDetailInfoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private final String TAG = FollowDetailInfoActivity.class.getSimpleName();
    private TextView nameTv;
    private TextView timeTv;
    private TextView commemtTv;
    private TextView nextTime;
    private ListViewScroll commentLv;
    private RecyclerView recyvPicture;
    private PictureAdapter pictureAdapter;
    /**
     * Image paths of the main record, shared with pictureAdapter as its data, so onSuccess clears
     * and refills this same list instead of replacing it.
     */
    private List<String> urls;
    private CircleImageView headIV;
    private ImageView replyIv;
    private CommentInfoAdapter commentInfoAdapter;
    /**
     * Reply rows shown by commentInfoAdapter, refilled in place the same way as urls.
     */
    private List<ReplyRows> commentContents;
    private PullToRefreshScrollView pullScrollView;
    /**
     * Follow-up record id from the "id" extra, sent as the id query parameter; 0 when the extra is
     * absent.
     */
    private int id;
    /**
     * Id of the first row of the last successful response, passed as "replyId" to
     * AddNewLogActivity; it is still 0 if no load has succeeded yet.
     */
    private int replyId = 0;
    /**
     * Project id from the "projectid" extra; it is also sent as "id" to AddNewLogActivity and
     * copied into each reply's id.
     */
    private int projectId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_follow_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectid", 0);
        urls = new ArrayList<>();
        commentContents = new ArrayList<>();
        // Both adapters are built over the empty lists before initViews attaches them, so later
        // loads only need notifyDataSetChanged.
        pictureAdapter = new PictureAdapter(this, urls, true);
        commentInfoAdapter = new CommentInfoAdapter(this, commentContents);
        initViews();
        setLoadingDiaLog(true);
        // The response arrives in onSuccess or onFailure with code 732. Both close the loading
        // dialog and end any pull refresh.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=trackingdetail&id=" + id + "&projectid=" + projectId, 732, this);

    }

    private void initViews() {
        nameTv = (TextView) findViewById(R.id.tv_name);
        timeTv = (TextView) findViewById(R.id.tv_time);
        commemtTv = (TextView) findViewById(R.id.tv_content);
        nextTime = (TextView) findViewById(R.id.tv_next_date);
        headIV = (CircleImageView) findViewById(R.id.iv_head);
        replyIv = (ImageView) findViewById(R.id.iv_reply);
        commentLv = (ListViewScroll) findViewById(R.id.commtent_lv);
        recyvPicture = (RecyclerView) findViewById(R.id.recyv_picture);
        pullScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but the detail has no paging, so pull-up only ends the
        // refresh.
        ScrollConstants.setScrollInit(pullScrollView, PullToRefreshBase.Mode.BOTH, false);
        pullScrollView.setOnRefreshListener(this);
        pullScrollView.scrollTo(0, 0);
        commentLv.setAdapter(commentInfoAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyvPicture.setLayoutManager(gridLayoutManager);
        recyvPicture.addItemDecoration(new PicItemDecoration(0));
        recyvPicture.setAdapter(pictureAdapter);
        replyIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent innt = new Intent();
                Bundle data = new Bundle();
                innt.setClass(FollowDetailInfoActivity.this, AddNewLogActivity.class);
                data.putInt("id", projectId);
                // The reply goes to the main record's id. Clicking before the first load succeeds
                // sends 0.
                data.putInt("replyId", replyId);
                data.putInt("num", 2);
                innt.putExtra("data", data);
                startActivity(innt);
            }
        });
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        pullScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A status other than 200 shows the server's msg and leaves the current content as it was.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            // Clearing both lists before parsing keeps a pull-down refresh from duplicating images
            // and replies.
            urls.clear();
            commentContents.clear();
            JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                // Row 0 is the main record and each later row is a reply. For example, three rows
                // give one header and two replies.
                if(i == 0){
                    nameTv.setText(j.getString("userName"));
                    timeTv.setText(j.getString("createTime"));
                    commemtTv.setText(j.getString("remark"));
                    replyId = j.getIntValue("id");
                    ImagerLoaderUtil.getInstance(this).displayMyImage(j.getString("avatars"), headIV, R.drawable.userhead_portrait);
                    // An empty trackingTime hides the next-contact line. Otherwise the line is
                    // shown with that text.
                    if(j.getString("trackingTime").equals("")){
                        nextTime.setVisibility(View.GONE);
                    }else{
                        nextTime.setVisibility(View.VISIBLE);
                        nextTime.setText(j.getString("trackingTime"));
                    }
                    JSONArray imageRowsArray = j.getJSONArray("trackingLogImageRows");
                    for(int i2 = 0;i2 < imageRowsArray.size();i2 ++){
                        JSONObject imageObj = imageRowsArray.getJSONObject(i2);
                        urls.add(imageObj.getString("path"));

                    }
                }else{
                    ReplyRows reply = new ReplyRows();
                    reply.replyHead = j.getString("avatars");
                    reply.replyTime = j.getString("createTime");
                    reply.userName = j.getString("userName");
                    reply.replyUserName = j.getString("replyUserName");
                    reply.remark = j.getString("remark");
                    // Each reply keeps the project id as id and its own row id as replyId.
                    reply.id = projectId;
                    reply.replyId = j.getIntValue("id");
                    JSONArray replyPicArray = j.getJSONArray("trackingLogImageRows");
                    for(int k = 0;k < replyPicArray.size();k ++){
                        JSONObject picJ = replyPicArray.getJSONObject(k);
                        reply.picList.add(picJ.getString("path"));
                    }
                    commentContents.add(reply);
                }
            }
            // Notifying only after the loop redraws both views once with the complete data.
            pictureAdapter.notifyDataSetChanged();
            commentInfoAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        pullScrollView.onRefreshComplete();
        // On failure, whatever was shown before stays on screen.
        ToastUtils.showShortToast(FollowDetailInfoActivity.this, Config.RequestFailure);
    }

    @Override
    protected String setTitleString() {
        return "跟进详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // Same request as onCreate. onSuccess clears and rebuilds all the content.
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=trackingdetail&id=" + id + "&projectid=" + projectId, 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No further pages are requested, so this only stops the refresh indicator.
        pullScrollView.onRefreshComplete();
    }
}
