/*
 * Lets the user pick project members from a multiple-choice list and returns them to the caller.
 * onCreate builds the request URL from the project id, binds the list to an ArrayAdapter over
 * partyNames, and starts the first load; pull-down repeats that load. onSuccess replaces the
 * parallel partyIds and partyNames lists together and clears the old check marks. onIntentClick
 * reads the checked positions back against those lists to build two comma-joined strings.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择通知人员：列出项目人员，可多选，点“确定”后以结果码 256 返回
 * "partyId"（人员 id，逗号分隔）与 "partyName"（姓名，逗号分隔）。
 * 启动时需带 "data" Bundle，其中 "projectId" 为项目 id。
 */
public class NotifyPartyActivity extends BaseActivity {

    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * Built once in onCreate; a missing "data" Bundle gives projectId=0 in the query.
     */
    private String url;
    /**
     * 人员 id 与姓名按同一下标保存
     */
    private List<Integer> partyIds = new ArrayList<Integer>();
    /**
     * Backs the ArrayAdapter directly, so changes here appear after notifyDataSetChanged.
     */
    private List<String> partyNames = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        int projectId = data == null ? 0 : data.getInt("projectId");
        url = "/newmobilehandle/ProjectRemould.ashx?action=projectusers&projectId=" + projectId;
        setOperationContent("确定");

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // Multiple-choice mode makes getCheckedItemPositions track each row's state, which
        // onIntentClick relies on.
        gencenter_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, partyNames);
        gencenter_list.setAdapter(adapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging here; pull-up only ends the refresh animation.
                mScrollView.onRefreshComplete();
            }
        });
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Request code 355 is the only one onSuccess handles.
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myhander_main);
    }

    @Override
    protected String setTitleString() {
        return "选择通知人员";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * 确定：返回所有勾选的人员，未勾选时返回空串
     */
    @Override
    protected void onIntentClick(View v) {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        // Checked positions index both lists; for example, ids [7, 9, 11] and names [A, B, C] with
        // rows 0 and 2 checked give "7,11" and "A,C".
        SparseBooleanArray checked = gencenter_list.getCheckedItemPositions();
        for (int i = 0; i < partyIds.size(); i++) {
            // ListView returns null here when no choice mode is set, and the guard then yields two
            // empty strings.
            if (checked != null && checked.get(i)) {
                // The comma goes in before every item except the first, so there is no leading or
                // trailing separator.
                if (ids.length() > 0) {
                    ids.append(",");
                    names.append(",");
                }
                ids.append(partyIds.get(i));
                names.append(partyNames.get(i));
            }
        }
        Intent intent = new Intent();
        intent.putExtra("partyId", ids.toString());
        intent.putExtra("partyName", names.toString());
        // 256 is the result code AddNoticeOfRectificationActivity checks for.
        setResult(256, intent);
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The refresh animation is stopped on every response, whatever its code or status.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // 重新加载时替换整个列表，并清除勾选
                partyIds.clear();
                partyNames.clear();
                // Without this, old checked positions would point at whatever rows land on those
                // indexes in the new data.
                gencenter_list.clearChoices();
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        // Each row is re-serialised and parsed as an object; both lists gain an
                        // entry or neither does, which keeps each id and its name on the same
                        // index.
                        JSONObject obj = JSON.parseObject(rows.get(i).toString());
                        if (obj != null) {
                            partyIds.add(obj.getIntValue("id"));
                            partyNames.add(obj.getString("name"));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
