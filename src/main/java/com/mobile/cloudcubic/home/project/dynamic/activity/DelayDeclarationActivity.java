/*
 * Shows the approval flow of one delay report. It does this by putting extra "type" = 1 on the
 * intent before ChangeApprovalProcessActivity's onCreate runs and by replacing the title. The
 * extra is set first so that anything the parent reads from the intent already sees type 1.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;

import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;

/**
 * 延期报备详情：一条延期报备的审批流程，即 ChangeApprovalProcessActivity 的 type 1
 * （projectdynamic.ashx 的 delayflowdetail，用调用方给的 projectId 与 id）
 */
public class DelayDeclarationActivity extends ChangeApprovalProcessActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("type", 1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setTitleString() {
        return "延期报备";
    }
}
