/*
 * Fills the inherited contract form from a detail GET and sends the edited form back as an edit.
 * onCreate sends the detail request with request code 355. onSuccess fills the form and sets
 * loaded, and until then the save button does nothing. The inherited form hands its params to
 * post, which sends them under code 732.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.design.details.contract.CreatedContractActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.Map;

/**
 * 编辑合同：合同详情（状态 0）右上角“编辑”打开（extras projectId、type 1 施工 / 其他为设计、id）。
 * 表单即创建合同的表单（CreatedContractActivity：同样的行与检查，选计划开工时按计划工期推出计划完工）；
 * 这里先向 ContractManagement.ashx 的 detail 取合同填入，右上角“保存”发到 edit，
 * 成功后发出 "ContractDetails"（详情重新载入）与 "ContractManagement"（合同列表重新载入）并关闭。
 */
public class EditContractActivity extends CreatedContractActivity {

    /**
     * Both are read once from the intent in onCreate and reused in the detail and edit URLs, so
     * the edit targets the same contract that was loaded.
     */
    private int projectId, id;
    /** 详情取到之前不提交 */
    private boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        setOperationContent("保存");
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id
                + "&type=" + getIntent().getIntExtra("type", 0), 355, this);
    }

    /**
     * 施工合同 1 之外都按设计合同的字段
     */
    @Override
    protected int contractType() {
        // For example, type 1 gives 1, while type 0 or 3 gives 2. The raw type is still what goes
        // to the server in both URLs.
        return getIntent().getIntExtra("type", 0) == 1 ? 1 : 2;
    }

    @Override
    protected void onIntentClick(View v) {
        // loaded is set only when a 355 response comes back with status 200. If the detail load
        // fails, the save button stays inert for the life of this screen.
        if (loaded) {
            super.onIntentClick(v);
        }
    }

    @Override
    protected void post(Map<String, String> params) {
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=edit&projectId=" + projectId + "&id=" + id
                + "&type=" + getIntent().getIntExtra("type", 0), 732, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Responses are told apart by request code. 355 is the detail load, and every other code
        // reaching here is treated as the result of the edit POST.
        if (code == 355) {
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = jsonobj.getJSONObject("data");
                // A status-200 reply without data fills the form from an empty object instead of
                // null, and the screen is still marked loaded.
                fill(data == null ? new JSONObject() : data);
                loaded = true;
            } else {
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            }
        } else if (jsonobj.getIntValue("status") == 200) {
            EventBus.getDefault().post("ContractDetails");
            EventBus.getDefault().post("ContractManagement");
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            finish();
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    protected String setTitleString() {
        return "编辑合同";
    }
}
