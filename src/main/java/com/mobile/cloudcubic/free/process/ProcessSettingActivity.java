/*
 * Shows the audit methods of one process group, taken from the intent's groupId (0 when absent). A
 * single GET fills mList on success by binding each row to AuditRoles by field name, and
 * AuditRolesAdapter, which wraps mList, draws it. The list is replaced on every successful answer.
 */
package com.mobile.cloudcubic.free.process;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.AuditRolesAdapter;
import com.mobile.cloudcubic.free.entity.AuditRoles;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程设置：extra "groupId"。ProcessSetting.ashx 的 auditroles 给出审核方式（name、isSelect 选中、isCheck 时显示审核角色
 * auditRole / roleHint），由 AuditRolesAdapter 画出。
 */
public class ProcessSettingActivity extends BaseActivity {

    private List<AuditRoles> mList = new ArrayList<>();
    private AuditRolesAdapter mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.free_process_setting_activity);
        // The adapter is given mList itself, so it is refilled in place and notifyDataSetChanged
        // shows the change.
        mAdapter = new AuditRolesAdapter(this, mList);
        ((ListView) findViewById(R.id.audit_roles_list)).setAdapter(mAdapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ProcessSetting.ashx?action=auditroles&groupId="
                + getIntent().getIntExtra("groupId", 0), 355, this);
    }

    @Override
    protected String setTitleString() {
        return "流程设置";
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
        // The request code is not checked, since this screen sends only one request.
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // Cleared before rows are checked, so an answer without rows empties the list.
        mList.clear();
        JSONObject data = obj.getJSONObject("data");
        if (data != null && data.getString("rows") != null) {
            // fastjson fills the public fields whose names match the JSON keys; keys with no
            // matching field are skipped.
            mList.addAll(JSON.parseArray(data.getString("rows"), AuditRoles.class));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
