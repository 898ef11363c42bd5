/*
 * Fetches one inspection reward or penalty record by the id from the "data" bundle and fills the
 * fixed TextViews from the reply. The request is sent from onCreateView. onSuccess fills the views
 * and stores the projectId that the approval-flow button passes on. Until a successful reply
 * arrives, that button sends projectId 0.
 */
package com.mobile.cloudcubic.home.project.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 巡检赏罚详情："data" 的 id 为记录（另有 record、status、index、num）。显示这条奖励或罚款，
 * “审批流程”打开 ChangeApprovalProcessActivity type 8（用答复里的 projectId）
 */
public class DisCipDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both are read from the "data" bundle and stay 0 if it is absent. index is used only when the
     * reply has no "type".
     */
    private int id, index;
    /**
     * Set only from the reply, never from the intent.
     */
    private int projectId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_inspection_discipdetails_activity);
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            id = data.getInt("id");
            index = data.getInt("index");
        }
        findViewById(R.id.discip_flow_linear).setOnClickListener(this);
        // The request is sent as soon as the layout is set, using the id just read, which is 0
        // when there is no bundle.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=detail&id=" + id, 355, this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ChangeApprovalProcessActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("id", id);
        intent.putExtra("type", 8);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "巡检详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * Shows an empty string instead of "null" when the key is missing.
     */
    private void show(int viewId, JSONObject data, String key) {
        ((TextView) findViewById(viewId)).setText(data.getString(key) == null ? "" : data.getString(key));
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        // With no "data" object nothing is filled and projectId stays as it was.
        if (data == null) {
            return;
        }
        projectId = data.getIntValue("projectId");
        show(R.id.discip_project_tx, data, "projectName");
        ((TextView) findViewById(R.id.discip_type_tx)).setText(data.getIntValue("type") == 2 || (data.get("type") == null && index == 2) ? "奖励" : "罚款");
        ((TextView) findViewById(R.id.discip_amount_tx)).setText("￥" + data.getString("amount"));
        show(R.id.discip_user_tx, data, "userName");
        show(R.id.discip_time_tx, data, "addTime");
        show(R.id.discip_status_tx, data, "statusStr");
        show(R.id.discip_remark_tx, data, "remarks");
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
