/*
 * Opens the shared module list page as the need-to-measure list, supplying its title and three
 * filter labels when the caller has not passed any.
 */
package com.mobile.cloudcubic.home.design;

import android.os.Bundle;

import com.mobile.cloudcubic.home.AllModularListActivity;

/**
 * 需做测量列表：即模块列表页的 "需做测量"（与测量通知 10026 打开的相同），行打开设计概要
 */
public class DesignNeedToMeasureListActivity extends AllModularListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults are filled in only when no "data" bundle came with the intent, so a caller's
        // own labels are kept; this runs before super.onCreate so the extras are already in place
        // when the parent starts.
        if (getIntent().getBundleExtra("data") == null) {
            Bundle data = new Bundle();
            data.putString("title", "需做测量");
            data.putString("left", "近一月项目");
            data.putString("center", "近半年项目");
            data.putString("right", "全部项目");
            getIntent().putExtra("data", data);
        }
        super.onCreate(savedInstanceState);
    }
}
