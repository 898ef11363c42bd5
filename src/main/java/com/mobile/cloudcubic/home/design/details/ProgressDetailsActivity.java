/*
 * Shows one design progress item and reloads it whenever the page comes back into view. A single
 * detail request fills the header texts and three lists: attachments, custom content and
 * follow-ups. Each list is owned by this activity and shared by reference with its adapter, so a
 * reload clears and refills the same list and then notifies the adapter. A reply tagged
 * DELETE_ATTACH only shows its message and triggers a fresh detail load.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressCustomContentAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressFollowUpAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressImgItemAdapter;
import com.mobile.cloudcubic.home.design.details.entity.DesignCustomContent;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.NoticeOfRectificationDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDetails;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度详情：设计进度（"cspId"，项目 "projectId"，"type"）的内容、附件（ProgressImgItemAdapter，可预览/删除）、
 * 设计理念与沟通（ProgressCustomContentAdapter）和跟进（ProgressFollowUpAdapter）
 */
public class ProgressDetailsActivity extends BaseActivity {

    /**
     * Reply tag for an attachment deletion. A reply with this code is answered with a toast and a
     * reload instead of parsing.
     */
    private static final int DELETE_ATTACH = 20872;
    /**
     * The item's id and project id are read once from the intent and used both in the detail
     * request and by the content and follow-up adapters.
     */
    private int cspId;
    private int projectId;
    private TextView nameTx, stateTx, dateTx, remarkTx;
    /**
     * These three lists are passed to the adapters once and never replaced. Reloads mutate them in
     * place so the adapters keep seeing current data.
     */
    private List<FileProjectDynamic> files = new ArrayList<FileProjectDynamic>();
    private List<DesignCustomContent> contents = new ArrayList<DesignCustomContent>();
    private List<FollowUpDetails> follows = new ArrayList<FollowUpDetails>();
    private ProgressImgItemAdapter fileAdapter;
    private ProgressCustomContentAdapter contentAdapter;
    private ProgressFollowUpAdapter followAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progress_details_activity);
        cspId = getIntent().getIntExtra("cspId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        nameTx = (TextView) findViewById(R.id.progress_name_tx);
        stateTx = (TextView) findViewById(R.id.progress_state_tx);
        dateTx = (TextView) findViewById(R.id.progress_date_tx);
        remarkTx = (TextView) findViewById(R.id.progress_remark_tx);
        RecyclerView fileList = (RecyclerView) findViewById(R.id.progress_file_list);
        // The attachment grid has three columns.
        fileList.setLayoutManager(new GridLayoutManager(this, 3));
        fileAdapter = new ProgressImgItemAdapter(this, files);
        fileList.setAdapter(fileAdapter);
        contentAdapter = new ProgressCustomContentAdapter(this, contents, cspId);
        ((ListViewScroll) findViewById(R.id.progress_content_list)).setAdapter(contentAdapter);
        followAdapter = new ProgressFollowUpAdapter(this, follows, cspId);
        ((ListViewScroll) findViewById(R.id.progress_follow_list)).setAdapter(followAdapter);
        setLoadingDiaLog(true);
        // The first load shows the loading dialog; reloads from onRestart do not.
        getData();
    }

    /**
     * 从添加理念、沟通、跟进的表单返回时重新加载
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }

    private void getData() {
        // The detail request combines cspId, projectId and the intent's "type"; a missing extra is
        // sent as 0.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=detail&id=" + cspId
                + "&projectid=" + projectId + "&type=" + getIntent().getIntExtra("type", 0), Config.GETDATA_CODE, this);
    }

    @Override
    protected String setTitleString() {
        return "进度详情";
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
        // The status is checked before the code, so a failed deletion also ends in an alert and
        // does not reload.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        if (code == DELETE_ATTACH) {
            ToastUtils.showShortToast(this, json.getString("msg"));
            getData();
            return;
        }
        // "data" is read as a string and parsed again. The parsed object is null when the field is
        // missing, and then nothing is updated.
        JSONObject data = JSON.parseObject(json.getString("data"));
        if (data == null) {
            return;
        }
        nameTx.setText(data.getString("name"));
        stateTx.setText(data.getString("statusStr"));
        dateTx.setText(data.getString("startDate") + " ~ " + data.getString("endDate"));
        remarkTx.setText(data.getString("remark"));
        // Lists are cleared only after a successful reply, so the old contents stay visible while
        // a reload is in flight or if it fails.
        files.clear();
        JSONArray attach = JSON.parseArray(data.getString("attachRows"));
        for (int i = 0; attach != null && i < attach.size(); i++) {
            JSONObject a = attach.getJSONObject(i);
            FileProjectDynamic file = new FileProjectDynamic();
            file.id = a.getIntValue("id");
            file.fileName = a.getString("fileName");
            // A missing url stays null instead of being passed to getImageFileUrl.
            file.url = a.getString("url") == null ? null : Utils.getImageFileUrl(a.getString("url"));
            file.size = a.getString("size");
            // 1 在此列表中表示"添加文件"格，附件不用此值
            file.fileType = a.getIntValue("fileType") == 1 ? 8 : a.getIntValue("fileType");
            files.add(file);
        }
        // Only the attachment grid is hidden when empty. The content and follow-up lists stay
        // visible even with no rows.
        findViewById(R.id.progress_file_list).setVisibility(files.size() == 0 ? View.GONE : View.VISIBLE);
        contents.clear();
        JSONArray custom = JSON.parseArray(data.getString("customRows"));
        for (int i = 0; custom != null && i < custom.size(); i++) {
            JSONObject c = custom.getJSONObject(i);
            DesignCustomContent content = new DesignCustomContent();
            content.id = c.getIntValue("id");
            content.title = c.getString("title");
            content.state = c.getIntValue("state");
            // Each content row's markRows and the follow-up list below are parsed by the same
            // static helpers the rectification notice page uses.
            content.markRows = NoticeOfRectificationDetailsActivity.items(c.getString("markRows"));
            contents.add(content);
        }
        follows.clear();
        follows.addAll(NoticeOfRectificationDetailsActivity.followUps(data.getString("followRows")));
        fileAdapter.notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
        followAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
