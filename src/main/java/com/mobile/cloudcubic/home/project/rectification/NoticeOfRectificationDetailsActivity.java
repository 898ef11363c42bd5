/*
 * Loads one rectification notice with its project id, fills four text views, and feeds its grouped
 * follow-ups to FollowUpAdapter. The adapter holds the same follows list that onSuccess clears and
 * refills in place, so that list object must never be replaced. followUps, items and files are
 * static parsers that turn the server's JSON strings into FollowUpDetails, FollowUpDeatilsItem,
 * FollowUpDeatilsReplyItem and FileProjectDynamic objects. items is also used by
 * RectificationInfoDetailsActivity for its rows. Each parser's loop guard turns a null array into
 * an empty list.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.adapter.FollowUpAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDetails;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 整改通知详情：一条整改（"id"，项目 "projectId"）的内容与它的跟进（FollowUpAdapter，按跟进/结果分组），
 * 点跟进打开跟进详情 RectificationInfoDetailsActivity
 */
public class NoticeOfRectificationDetailsActivity extends BaseActivity {

    private int id;
    private int projectId;
    private TextView nameTx, stateTx, dateTx, remarkTx;
    private ListViewScroll followList;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled rather than reassigned.
     */
    private List<FollowUpDetails> follows = new ArrayList<FollowUpDetails>();
    private FollowUpAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_rectification_noticeofrectificationdetails_activity);
        id = getIntent().getIntExtra("id", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        nameTx = (TextView) findViewById(R.id.rectification_name_tx);
        stateTx = (TextView) findViewById(R.id.rectification_state_tx);
        dateTx = (TextView) findViewById(R.id.rectification_date_tx);
        remarkTx = (TextView) findViewById(R.id.rectification_remark_tx);
        followList = (ListViewScroll) findViewById(R.id.rectification_follow_list);
        // The notice id is handed to the adapter along with the shared list.
        adapter = new FollowUpAdapter(this, follows, id);
        followList.setAdapter(adapter);
        setLoadingDiaLog(true);
        // Loaded once on create with both ids in the query; missing extras are sent as 0.
        _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=detail&id=" + id + "&projectid=" + projectId,
                Config.GETDATA_CODE, this);
    }

    @Override
    protected String setTitleString() {
        return "整改详情";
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
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status shows the message and leaves the fields and follow-up list as they
        // were.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONObject data = JSON.parseObject(json.getString("data"));
        // With no data object the screen keeps its empty views and the list is not touched.
        if (data == null) {
            return;
        }
        nameTx.setText(data.getString("name"));
        stateTx.setText(data.getString("statusStr"));
        dateTx.setText(data.getString("createTime"));
        remarkTx.setText(data.getString("remark"));
        // Clear followed by addAll keeps the adapter's list instance; notifyDataSetChanged must
        // follow, or the list keeps drawing the old rows.
        follows.clear();
        follows.addAll(followUps(data.getString("followRows")));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * 跟进分组：[{type, typeStr, count, chilRows:[跟进]}]
     */
    public static List<FollowUpDetails> followUps(String json) {
        List<FollowUpDetails> list = new ArrayList<FollowUpDetails>();
        JSONArray rows = JSON.parseArray(json);
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            // Each group becomes a FollowUpDetails whose chilRows are parsed by items from the
            // nested JSON string; a missing type or count reads as 0 through getIntValue.
            FollowUpDetails group = new FollowUpDetails();
            group.type = obj.getIntValue("type");
            // typeStr, stateStr and replyUserName fall back to "" when null, while userName,
            // remark and createTime stay null if missing, so views reading them must handle null.
            group.typeStr = obj.getString("typeStr") == null ? "" : obj.getString("typeStr");
            group.count = obj.getIntValue("count");
            group.chilRows = items(obj.getString("chilRows"));
            list.add(group);
        }
        return list;
    }

    /**
     * 跟进：[{id, userName, avatar, createTime, remark, stateStr, replyUserName, isReply, replyCount, imageRows, replyRows}]
     */
    public static List<FollowUpDeatilsItem> items(String json) {
        List<FollowUpDeatilsItem> list = new ArrayList<FollowUpDeatilsItem>();
        JSONArray rows = JSON.parseArray(json);
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            FollowUpDeatilsItem item = new FollowUpDeatilsItem();
            item.id = obj.getIntValue("id");
            item.userName = obj.getString("userName");
            // A present avatar is turned into a full address by Utils.getImageFileUrl; a missing
            // one becomes "" without that call.
            item.avatar = obj.getString("avatar") == null ? "" : Utils.getImageFileUrl(obj.getString("avatar"));
            item.createTime = obj.getString("createTime");
            item.remark = obj.getString("remark");
            item.stateStr = obj.getString("stateStr") == null ? "" : obj.getString("stateStr");
            item.replyUserName = obj.getString("replyUserName") == null ? "" : obj.getString("replyUserName");
            // isReply and replyCount read 0 when absent.
            item.isReply = obj.getIntValue("isReply");
            item.replyCount = obj.getIntValue("replyCount");
            // imageRows and replyRows are always non-null lists, empty when the JSON has no such
            // array, so callers can iterate without a null check.
            item.imageRows = files(obj.getString("imageRows"));
            item.replyRows = new ArrayList<FollowUpDeatilsReplyItem>();
            JSONArray replies = JSON.parseArray(obj.getString("replyRows"));
            for (int k = 0; replies != null && k < replies.size(); k++) {
                JSONObject r = replies.getJSONObject(k);
                FollowUpDeatilsReplyItem reply = new FollowUpDeatilsReplyItem();
                reply.replyId = r.getIntValue("replyId");
                reply.userName = r.getString("userName");
                reply.replyUserName = r.getString("replyUserName") == null ? "" : r.getString("replyUserName");
                reply.remark = r.getString("remark");
                reply.imageRows = files(r.getString("imageRows"));
                item.replyRows.add(reply);
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Parses an attachment array. Ids and fileType read 0 when missing, while fileName, url and
     * size stay null; a missing array returns an empty list.
     */
    private static List<FileProjectDynamic> files(String json) {
        List<FileProjectDynamic> list = new ArrayList<FileProjectDynamic>();
        JSONArray rows = JSON.parseArray(json);
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            FileProjectDynamic file = new FileProjectDynamic();
            file.id = obj.getIntValue("id");
            file.fileName = obj.getString("fileName");
            file.url = obj.getString("url");
            file.size = obj.getString("size");
            file.fileType = obj.getIntValue("fileType");
            list.add(file);
        }
        return list;
    }
}
