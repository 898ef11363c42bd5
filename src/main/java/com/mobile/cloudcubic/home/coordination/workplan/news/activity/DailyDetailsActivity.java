/*
 * Loads one report by id and shows its author, time, a combined text body, a four-column grid of
 * attachments, and comments with their replies. onCreateView wires up the views and adapters.
 * onResume sends the request, so it runs on first show and again each time the screen comes back
 * to the front. onSuccess clears and refills the two lists handed to the adapters, rather than
 * replacing them, and then notifies both adapters.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.adapter.DailyCommentAdapter;
import com.mobile.cloudcubic.home.coordination.workplan.news.adapter.DailyImageFileAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇报详情：extras "id"、"typeId"（0 日报、1 周报、2 月报、3 任务）。读 calenderprogramme.ashx 的 newdetail（与编辑页同一请求），
 * 附件由 DailyImageFileAdapter、评论由 DailyCommentAdapter 画出，评论的回复打开 AddCommentActivity。
 */
public class DailyDetailsActivity extends BaseActivity {

    /**
     * Pairs of JSON key and label. Their order sets the order of the body, and empty or missing
     * fields are left out.
     */
    private static final String[][] PARTS = {{"title", "标题"}, {"content", "内容"}, {"completedWork", "完成工作"},
            {"unfinishedWork", "未完成工作"}, {"summaryWork", "工作总结"}, {"nextWork", "工作计划"}, {"helpWork", "需协调工作"}};
    private int id;
    private String url;
    private TextView nameTx, timeTx, contentTx;
    private List<FileProjectDynamic> files = new ArrayList<>();
    private List<FollowUpDeatilsItem> comments = new ArrayList<>();
    private DailyImageFileAdapter fileAdapter;
    private DailyCommentAdapter commentAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_workplan_coordination_news_daily_details);
        id = getIntent().getIntExtra("id", 0);
        nameTx = (TextView) findViewById(R.id.daily_name_tx);
        timeTx = (TextView) findViewById(R.id.daily_time_tx);
        contentTx = (TextView) findViewById(R.id.daily_content_tx);
        RecyclerView fileRecycler = (RecyclerView) findViewById(R.id.daily_file_recycler);
        fileRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        fileAdapter = new DailyImageFileAdapter(this, files);
        fileRecycler.setAdapter(fileAdapter);
        commentAdapter = new DailyCommentAdapter(this, comments, id);
        ((ListView) findViewById(R.id.daily_comment_list)).setAdapter(commentAdapter);
        // Built once from the id extra, which falls back to 0 when absent.
        url = "/mobileHandle/myproject/calenderprogramme.ashx?action=newdetail&id=" + id;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从回复页回来时重读，显示新评论
        setLoadingDiaLog(true);
        // The loading dialog is closed in onSuccess or onFailure.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected String setTitleString() {
        return "汇报详情";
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
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        JSONObject data = obj.getJSONObject("data");
        // A missing data object is treated as empty, so every lookup below yields null and the
        // texts are cleared.
        if (data == null) {
            data = new JSONObject();
        }
        nameTx.setText(data.getString("username"));
        timeTx.setText(data.getString("createTime"));
        StringBuilder content = new StringBuilder();
        for (String[] part : PARTS) {
            String value = data.getString(part[0]);
            if (value != null && value.length() > 0) {
                // With title "A", empty content and nextWork "B", the body is "标题：A\n工作计划：B". A
                // line break goes only before the second and later parts.
                content.append(content.length() == 0 ? "" : "\n").append(part[1]).append("：").append(value);
            }
        }
        contentTx.setText(content);
        files.clear();
        // Replacing rather than appending keeps a reload from onResume from duplicating
        // attachments.
        files.addAll(files(data.getJSONArray("imageRows")));
        fileAdapter.notifyDataSetChanged();
        comments.clear();
        JSONArray rows = data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            FollowUpDeatilsItem item = new FollowUpDeatilsItem();
            item.id = row.getIntValue("id");
            item.userName = row.getString("name");
            item.avatar = row.getString("avatars");
            item.createTime = row.getString("createTime");
            item.remark = row.getString("content");
            item.isReply = row.getIntValue("isReply");
            item.imageRows = files(row.getJSONArray("imageRows"));
            // Each comment gets a fresh reply list, filled one level deep from childList.
            item.replyRows = new ArrayList<>();
            JSONArray children = row.getJSONArray("childList");
            for (int j = 0; children != null && j < children.size(); j++) {
                JSONObject child = children.getJSONObject(j);
                FollowUpDeatilsReplyItem reply = new FollowUpDeatilsReplyItem();
                reply.replyId = child.getIntValue("id");
                reply.userName = child.getString("name");
                // A missing reply target is stored as "" instead of null.
                reply.replyUserName = child.getString("replyUserName") == null ? "" : child.getString("replyUserName");
                reply.remark = child.getString("content");
                // Replies always carry an empty image list, because child image rows are not read.
                reply.imageRows = new ArrayList<>();
                item.replyRows.add(reply);
            }
            // replyCount is the number of replies parsed, not a server value.
            item.replyCount = item.replyRows.size();
            comments.add(item);
        }
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Turns an array of path and fileName objects into FileProjectDynamic items. A null array
     * gives an empty list, and a null path gives an empty url instead of a resolved one.
     */
    private static List<FileProjectDynamic> files(JSONArray array) {
        List<FileProjectDynamic> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            FileProjectDynamic f = new FileProjectDynamic();
            String path = o.getString("path");
            f.url = path == null ? "" : Utils.getImageFileUrl(path);
            f.fileName = o.getString("fileName");
            list.add(f);
        }
        return list;
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Only a toast is shown, and the views keep whatever the last successful load put there.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
