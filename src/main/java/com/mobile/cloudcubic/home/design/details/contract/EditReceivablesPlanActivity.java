/*
 * Reuses the create form: the superclass builds it with one blank row, then a payplandetail GET
 * with the same extras fills in the name and instalments, and submitUrl switches the action to
 * editpayplan. onSuccess separates the load reply by its request code and hands the submit reply
 * to the superclass.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 编辑收款计划：创建收款计划的同一表单（同样的四个 extras），先以收款计划页的请求（payplandetail）
 * 填入计划名称与各期，提交到 editpayplan
 */
public class EditReceivablesPlanActivity extends CreatedReceivablesPlanActivity {

    /**
     * Request code of the detail load; any other code reaching onSuccess is the submit reply.
     */
    private static final int LOAD = 357;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The form and its blank row must exist before the reply arrives and replaces them.
        super.onCreateView(savedInstanceState);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=payplandetail&projectId=" + getIntent().getIntExtra("projectId", 0)
                + "&id=" + getIntent().getIntExtra("id", 0) + "&type=" + getIntent().getIntExtra("type", 0), LOAD, this);
    }

    @Override
    protected String setTitleString() {
        return "编辑收款计划";
    }

    @Override
    protected String submitUrl() {
        // e.g. ...?action=addpayplan&projectId=12... becomes
        // ...?action=editpayplan&projectId=12...; the id and type parameters stay as they are.
        return super.submitUrl().replace("action=addpayplan", "action=editpayplan");
    }

    @Override
    public void onSuccess(String result, int code) {
        if (code != LOAD) {
            super.onSuccess(result, code);
            return;
        }
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        JSONObject data = jsonobj.getJSONObject("data");
        // A reply without data leaves the form as built.
        if (data == null) {
            return;
        }
        nameEd.setText(data.getString("proposedItemName"));
        JSONArray rows = data.getJSONArray("detailrows");
        // Rows are replaced only when the server returns some; otherwise the initial blank row
        // stays.
        if (rows != null && rows.size() > 0) {
            itemsLinear.removeAllViews();
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // A stored scale such as "30%" is shown as "30"; a missing scale or remark becomes
                // empty text.
                String scale = row.getString("primeCostScale") == null ? "" : row.getString("primeCostScale").replace("%", "");
                // getIntValue yields 0 for a missing id, which is then posted the same as a new
                // row's id.
                addItem(row.getIntValue("id"), row.getString("payName"), scale, row.getString("remark") == null ? "" : row.getString("remark"));
            }
        }
    }
}
