/*
 * Reuses the generic dynamic detail page and changes only the URL it loads, so it points at the
 * design dynamic handler.
 */
package com.mobile.cloudcubic.home.design.details;

import com.mobile.cloudcubic.home.project.dynamic.activity.DynamicDetailsActivity;

/**
 * 设计动态详情：与动态详情相同（extras "projectId"、"cspId"、"module"），
 * 向设计动态（designDynamic.ashx 的 dynamicdetail）请求
 */
public class DesignDynamicDetailsActivity extends DynamicDetailsActivity {

    @Override
    protected String detailUrl() {
        // The "cspId" extra is sent as the query's "id"; any missing extra is sent as 0.
        return "/mobileHandle/designphase/designDynamic.ashx?action=dynamicdetail&id=" + getIntent().getIntExtra("cspId", 0)
                + "&module=" + getIntent().getIntExtra("module", 0) + "&projectid=" + getIntent().getIntExtra("projectId", 0);
    }
}
