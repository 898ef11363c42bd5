/*
 * Opens the shared approval-process page fixed to type 4, with its own title.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;

import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;

/**
 * 延期申报：一条设计延期（"projectId"、"id"）的延期天数与审批流程，即审批流程页的 type 4
 * （designSchemeDelayHandle.ashx 的 delayflowdetail）
 */
public class ProgressDelayDeclarationActivity extends ChangeApprovalProcessActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Written before super.onCreate so the parent sees type 4 from the start. Any type the
        // caller supplied is overwritten.
        getIntent().putExtra("type", 4);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setTitleString() {
        return "延期申报";
    }
}
