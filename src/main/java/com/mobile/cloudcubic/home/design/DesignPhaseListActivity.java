/*
 * Reuses the construction-site list page for projects in the design phase, changing only the
 * request that fetches the rows, the title and where a tapped row leads.
 */
package com.mobile.cloudcubic.home.design;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;

/**
 * 设计阶段列表：设计阶段的项目，行与我的工地列表相同，分页与刷新相同；
 * 点击一行打开该项目的设计概况 DesignSummaryActivity（"projectId"）。
 */
public class DesignPhaseListActivity extends MyConstructionSiteListActivity {

    @Override
    protected void getData() {
        // Asks for the page held in the parent's pageIndex with a fixed size of 10, under request
        // code 355; the parent's paging and refresh call this override.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designphaselist.ashx?action=list&pageIndex=" + pageIndex
                + "&pageSize=10", 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DesignSummaryActivity.class);
        // Passes the tapped row's id from the parent's list as the "projectId" extra that
        // DesignSummaryActivity reads.
        intent.putExtra("projectId", mList.get(position).id);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "设计阶段";
    }
}
