/*
 * Loads one table of rows, whose row 0 is the header, and shows it through SiteStatisicsAdapter.
 * The URL comes from request(), which subclasses override to show other tables with the same
 * layout and parsing. onCreateView calls request() once, so an override must be able to build its
 * URL at that point. Each reply clears and refills mList in place and then notifies the adapter.
 */
package com.mobile.cloudcubic.home.board;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.board.adapter.SiteStatisics;
import com.mobile.cloudcubic.home.board.adapter.SiteStatisicsAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工地统计：Board.ashx 的 sitestatistics 给出表格各行（第 0 行为表头），由 SiteStatisicsAdapter 画出。
 */
public class SiteStatisticsActivity extends BaseActivity {

    private List<SiteStatisics> mList = new ArrayList<>();
    private SiteStatisicsAdapter mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.home_board_sitestatistics_activity);
        mAdapter = new SiteStatisicsAdapter(this, mList, R.layout.home_board_sitestatistics_item, 0);
        ((ListView) findViewById(R.id.site_statistics_list)).setAdapter(mAdapter);
        setLoadingDiaLog(true);
        // The subclass's URL is chosen here. Code 355 is not checked in onSuccess.
        _Volley().volleyRequest_GET(request(), 355, this);
    }

    /** 表格的请求；验收分析、完工 / 巡检分析用同一种表格，各自换请求 */
    protected String request() {
        return "/newmobilehandle/Board.ashx?action=sitestatistics";
    }

    @Override
    protected String setTitleString() {
        return "工地统计";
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
        // A non-200 status shows the message and keeps the old table.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        mList.clear();
        JSONObject data = obj.getJSONObject("data");
        // When data or rows is missing, the table is left fully empty, header included, because
        // the header is row 0 of the same array.
        if (data != null && data.getString("rows") != null) {
            mList.addAll(JSON.parseArray(data.getString("rows"), SiteStatisics.class));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
