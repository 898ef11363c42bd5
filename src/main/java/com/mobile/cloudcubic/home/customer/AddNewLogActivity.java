/*
 * Builds on ProjectReplyActivity's reply form and supplies only the layout, the submit URL chosen
 * from the intent, the empty-content alert, and the success alert.
 */
package com.mobile.cloudcubic.home.customer;

import android.os.Bundle;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.project.ProjectReplyActivity;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 添加日志：内容与选填的图片（ProjectReplyActivity 的表单：先上传，路径以 imagePathStr 随内容提交），用途由 "data" 的 num 定。
 * num 2：回复跟踪日志（跟单日志、跟进详情与其回复的回复键），id 为项目、replyId 为所回复的日志，
 * 发到 myclientdetail.ashx（跟踪日志所在的接口）action=addtrackingreply；
 * num 6：备注意见里新添一条（NewLogActivity），id、submittype、projectid 原样带上，
 * 发到 constructionScheduleProjectList.ashx（备注列表所在的接口）action=addremarks。
 * 内容为空时提示；成功后提示并关闭。
 */
public class AddNewLogActivity extends ProjectReplyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.home_customer_addnewlog_activity;
    }

    @Override
    protected String submitUrl() {
        // A missing "data" bundle is replaced with an empty one, so every getInt below reads 0 and
        // a URL is still built, which falls to the tracking-reply branch.
        Bundle data = getIntent().getBundleExtra("data");
        if (data == null) {
            data = new Bundle();
        }
        int id = data.getInt("id");
        // Only num 6 selects the remarks endpoint; any other value, including an absent one (0),
        // posts a tracking reply.
        if (data.getInt("num") == 6) {
            return "/mobileHandle/myproject/constructionScheduleProjectList.ashx?action=addremarks&id=" + id
                    + "&submittype=" + data.getInt("submittype") + "&projectid=" + data.getInt("projectid");
        }
        // Here id is sent as projectid; for example, id 12 with replyId 34 gives
        // "&projectid=12&replyId=34".
        return "/mobileHandle/client/myclientdetail.ashx?action=addtrackingreply&projectid=" + id
                + "&replyId=" + data.getInt("replyId");
    }

    @Override
    protected void onEmpty() {
        DialogBox.alert(this, "内容不能为空！");
    }

    @Override
    protected void onSubmitted(String msg) {
        // alertFins is used for success and plain alert for empty content, matching the
        // close-after-success behaviour.
        DialogBox.alertFins(this, msg);
    }

    @Override
    protected String setTitleString() {
        return "添加日志";
    }
}
