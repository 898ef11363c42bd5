/*
 * Shows the inspections of one acceptance node, each as a header followed by its sub-items.
 * onCreateView sends a single GET built from the projectId, cspId and typeId extras, each 0 if
 * missing. onSuccess flattens the nested groups into one list, rows, shared with
 * AcceptanceProjectChildAdapter. In that list, header rows have type 0 and the sub-item rows after
 * each header have type 1. There is no refresh; the list loads once.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.AcceptanceProjectChildAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.AcceptanceProjectChild;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.PinnedListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 验收项：一个验收节点（"cspId"，项目 "projectId"，模板 "typeId"）的各次验收（分类标题，点"查看全部"打开
 * SingleAllAcceptanceDetails）及其子项（AcceptanceProjectChildAdapter）
 */
public class AcceptanceProjectChildActivity extends BaseActivity {

    private int cspId;
    /**
     * The same list object is handed to the adapter, so rows must be changed in place and followed
     * by notifyDataSetChanged.
     */
    private List<AcceptanceProjectChild> rows = new ArrayList<AcceptanceProjectChild>();
    private AcceptanceProjectChildAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_acceptance_project_child_activity);
        cspId = getIntent().getIntExtra("cspId", 0);
        PinnedListView list = (PinnedListView) findViewById(R.id.acceptance_child_list);
        adapter = new AcceptanceProjectChildAdapter(this, rows, cspId);
        list.setAdapter(adapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=childlist&projectId="
                + getIntent().getIntExtra("projectId", 0) + "&cspId=" + cspId + "&typeId=" + getIntent().getIntExtra("typeId", 0),
                Config.GETDATA_CODE, this);
    }

    @Override
    protected String setTitleString() {
        return "验收项";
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
        JSONObject json = Utils.jsonIsTrue(result);
        // On a non-200 status it returns before rows is cleared, so the list stays as it was.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        rows.clear();
        JSONObject data = JSON.parseObject(json.getString("data"));
        // If data or its "rows" array is missing, groups is null, the loop is skipped and the
        // cleared list stays empty.
        JSONArray groups = data == null ? null : JSON.parseArray(data.getString("rows"));
        // 每次验收一行标题（type 0），其后是它的子项（type 1）
        for (int i = 0; groups != null && i < groups.size(); i++) {
            JSONObject g = groups.getJSONObject(i);
            AcceptanceProjectChild head = new AcceptanceProjectChild();
            head.type = 0;
            head.num = g.getIntValue("num");
            head.name = g.getString("name");
            head.submitState = g.getIntValue("submitState");
            head.submitStateStr = g.getString("submitStateStr");
            rows.add(head);
            JSONArray children = JSON.parseArray(g.getString("childRows"));
            for (int k = 0; children != null && k < children.size(); k++) {
                JSONObject c = children.getJSONObject(k);
                AcceptanceProjectChild child = new AcceptanceProjectChild();
                child.type = 1;
                // Each child copies its header's num and submitState, so group-level values can be
                // read from any row. For example, two groups with 2 and 3 children produce 1+2+1+3
                // = 7 rows.
                child.num = head.num;
                child.submitState = head.submitState;
                child.childname = c.getString("name");
                child.time = c.getString("time");
                child.remouldRemark = c.getString("remouldRemark");
                child.state = c.getIntValue("state");
                child.stateStr = c.getString("stateStr");
                rows.add(child);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
