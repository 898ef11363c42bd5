/*
 * Shows a bar chart and a sortable ranking table, both filled from one request, for the type given
 * by the mAppoint extra. load sends the request with an optional sort column and direction, and
 * the two sort callbacks run it again with the column's pinyin and asc or desc. onSuccess refills
 * the chart list and the row list in place. It builds the table adapter only on the first reply
 * that carries a header and, on later replies, only notifies that adapter. Because header is kept
 * between requests, the columns and their first sort marks come from that first header only.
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
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankChart;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankChartAdapter;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankList;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务排行（mAppoint 1）/ 签单转换（mAppoint 2）：Board.ashx 的 signcndesignrank 给出条形图各项（chartRows，
 * SignCnDesignRankChartAdapter）与排行表（header 表头、rows 各行，SignCnDesignRankListAdapter）。
 * 点可排序的表头按该列（sortField）降序 / 升序（sortType desc / asc）重新查询。
 */
public class SignCnDesignRankActivity extends BaseActivity implements SignCnDesignRankListAdapter.DataSort {

    /**
     * Read once from the intent; it defaults to 1 and is sent as the request's type.
     */
    private int mAppoint;
    private List<SignCnDesignRankChart> chartList = new ArrayList<>();
    private List<SignCnDesignRankList> rankList = new ArrayList<>();
    /**
     * Header columns, parsed once; the list becomes non-empty at the same moment the table adapter
     * is created.
     */
    private List<SignCnDesignRankList.Currency> header = new ArrayList<>();
    private SignCnDesignRankChartAdapter chartAdapter;
    private ListView rankView;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        mAppoint = getIntent().getIntExtra("mAppoint", 1);
        setContentView(R.layout.home_board_signcndesignrank_activity);
        chartAdapter = new SignCnDesignRankChartAdapter(this, chartList, R.layout.home_board_signcn_chart_item);
        ((ListView) findViewById(R.id.signcn_chart_list)).setAdapter(chartAdapter);
        rankView = (ListView) findViewById(R.id.signcn_rank_list);
        // The first load sends empty strings, so the URL ends in sortField=&sortType=.
        load("", "");
    }

    private void load(String sortField, String sortType) {
        setLoadingDiaLog(true);
        // Every load uses code 355 and onSuccess does not check it, so each reply replaces the
        // data shown before.
        _Volley().volleyRequest_GET("/newmobilehandle/Board.ashx?action=signcndesignrank&type=" + mAppoint
                + "&sortField=" + sortField + "&sortType=" + sortType, 355, this);
    }

    @Override
    public void Ascending(String pinYin, String value) {
        load(pinYin, "asc");
    }

    @Override
    public void Descending(String pinYin, String value) {
        load(pinYin, "desc");
    }

    @Override
    protected String setTitleString() {
        return getIntent().getIntExtra("mAppoint", 1) == 2 ? "签单转换" : "业务排行";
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
        // A non-200 status keeps the previous chart and table.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        JSONObject data = obj.getJSONObject("data");
        // A missing data object is treated as empty, so both lists are cleared.
        if (data == null) {
            data = new JSONObject();
        }
        chartList.clear();
        if (data.getString("chartRows") != null) {
            chartList.addAll(JSON.parseArray(data.getString("chartRows"), SignCnDesignRankChart.class));
        }
        chartAdapter.notifyDataSetChanged();
        rankList.clear();
        if (data.getString("rows") != null) {
            rankList.addAll(JSON.parseArray(data.getString("rows"), SignCnDesignRankList.class));
        }
        // 表头只在第一次取，之后排序状态由 SignCnDesignRankListAdapter 自己维护
        if (header.isEmpty() && data.getString("header") != null) {
            header.addAll(JSON.parseArray(data.getString("header"), SignCnDesignRankList.Currency.class));
            // The column marked isTrue 1 becomes the current sort column. If several are marked,
            // the last one wins; if none is marked, column 0 is used. Example: marks 0,1,0,1 give
            // 3.
            int current = 0;
            for (int i = 0; i < header.size(); i++) {
                if (header.get(i).isTrue == 1) {
                    current = i;
                }
            }
            SignCnDesignRankListAdapter adapter = new SignCnDesignRankListAdapter(this, rankList,
                    R.layout.home_board_signcn_rank_item, current, Math.max(header.size(), 1), header);
            adapter.setSortListener(this);
            rankView.setAdapter(adapter);
        } else if (rankView.getAdapter() != null) {
            ((SignCnDesignRankListAdapter) rankView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
