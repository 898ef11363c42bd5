/*
 * Opens the shared project detail screen for the intent's "projectId" by building the "data"
 * bundle that the parent screen reads.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;

import com.mobile.cloudcubic.home.project.IProjectActivity;

/**
 * 项目详情：项目动态首页点击项目头部打开（"projectId"），即项目详情界面 IProjectActivity，
 * 以它读取的 "data"（title、id、num 1 = 我管理的项目）打开。
 */
public class ProjectDetailsActivity extends IProjectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle data = new Bundle();
        data.putString("title", "项目详情");
        data.putInt("id", getIntent().getIntExtra("projectId", 0));
        data.putInt("num", 1);
        // The bundle is put on the intent before super.onCreate, so it is already there when the
        // parent's onCreate runs.
        getIntent().putExtra("data", data);
        super.onCreate(savedInstanceState);
    }
}
