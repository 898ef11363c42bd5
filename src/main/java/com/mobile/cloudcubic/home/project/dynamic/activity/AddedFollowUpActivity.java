/*
 * Reuses ProjectReplyActivity to post a follow-up. It supplies the addfollow URL built from the
 * projectId, id and type extras, each 0 if missing, along with its own hint and title.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import com.mobile.cloudcubic.home.project.ProjectReplyActivity;

/**
 * 添加跟进：对动态里的一个节点（type 0）或一条跟进（type 1）写跟进，extras "projectId"、"id"（cspId）
 */
public class AddedFollowUpActivity extends ProjectReplyActivity {

    @Override
    protected String submitUrl() {
        return "/newmobilehandle/projectdynamic.ashx?action=addfollow&projectId=" + getIntent().getIntExtra("projectId", 0)
                + "&id=" + getIntent().getIntExtra("id", 0) + "&type=" + getIntent().getIntExtra("type", 0);
    }

    @Override
    protected String hintText() {
        return "请输入跟进内容";
    }

    @Override
    protected String setTitleString() {
        return "添加跟进";
    }
}
