/*
 * Loads the budgets of one design budget record and shows each with its attached images through
 * BudgetAdapter. A single GET runs when the view is created, using the "id" and "projectId"
 * extras. On a 200 reply the shared budget list is cleared and rebuilt from data.rows, each row
 * carrying its own imageRows, and the adapter is then told to redraw. Any other status shows the
 * server message in a dialog and leaves the list as it was.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.BudgetAdapter;
import com.mobile.cloudcubic.home.design.details.entity.Budget;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预算详情：设计预算（"id"，项目 "projectId"，审核状态 "isStatus"）的各份预算与附件图片（BudgetAdapter，图片点开预览）
 */
public class BudgetDetailsActivity extends BaseActivity {

    /**
     * The adapter is given this same list object, so it is filled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<Budget> budgets = new ArrayList<Budget>();
    private BudgetAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_budget_details_activity);
        ListView list = (ListView) findViewById(R.id.budget_list);
        adapter = new BudgetAdapter(this, budgets);
        list.setAdapter(adapter);
        // The request starts only after the adapter is attached, so the reply always has an
        // adapter to notify.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/designBudgetHandle.ashx?action=detail&id=" + getIntent().getIntExtra("id", 0)
                + "&projectid=" + getIntent().getIntExtra("projectId", 0), Config.GETDATA_CODE, this);
    }

    @Override
    protected String setTitleString() {
        return "预算详情";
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
        // A non-200 status returns before the clear, so earlier rows, if any, stay on screen.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        // Cleared before refilling, so a reply replaces the rows instead of adding to them.
        budgets.clear();
        JSONObject data = JSON.parseObject(json.getString("data"));
        // A missing "data" or "rows" leaves rows null, the loop is skipped, and an empty list is
        // shown.
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            Budget budget = new Budget();
            budget.budgetType = obj.getString("budgetType");
            budget.createDate = obj.getString("createDate");
            budget.budgetName = obj.getString("budgetName");
            budget.budgetInfo = obj.getString("budgetInfo");
            budget.status = obj.getIntValue("status");
            // A null budgetContent becomes an empty string, so the adapter never receives null
            // text.
            budget.budgetContent = obj.getString("budgetContent") == null ? "" : obj.getString("budgetContent");
            budget.imageRows = new ArrayList<FileProjectDynamic>();
            JSONArray images = JSON.parseArray(obj.getString("imageRows"));
            // A missing or null "imageRows" leaves images null and the budget with an empty image
            // list.
            for (int k = 0; images != null && k < images.size(); k++) {
                JSONObject a = images.getJSONObject(k);
                FileProjectDynamic file = new FileProjectDynamic();
                file.id = a.getIntValue("id");
                file.fileName = a.getString("fileName");
                file.url = a.getString("url");
                budget.imageRows.add(file);
            }
            // count is the number of images parsed, for example 3 for three entries in imageRows.
            budget.count = budget.imageRows.size();
            budgets.add(budget);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
