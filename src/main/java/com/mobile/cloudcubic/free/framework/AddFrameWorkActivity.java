/*
 * Adds or renames one organization-structure node. With isAdd 1 it is in edit mode and first GETs
 * the node's details with code 355 to prefill the name and company; otherwise it starts empty.
 * Save POSTs the name with typeId, companyId and branchOfficeInfo from the intent, using code
 * 20872 for both add and edit. After a successful save it posts the string "FrameWork" on the
 * EventBus for listeners to reload, then closes.
 */
package com.mobile.cloudcubic.free.framework;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 添加组织架构：FrameWorkActivity's add button opens it to add a node (typeId, companyId,
 * companyName, branchOfficeInfo); a tree node opens it with isAdd 1 and the node's id to rename
 * that node, whose name is asked first. A saved node posts "FrameWork" so the tree reloads.
 */
public class AddFrameWorkActivity extends BaseActivity {
    private EditText mNameEdit;
    /**
     * 1 means edit mode; any other value, including 0 when the extra is missing, means add.
     */
    private int isAdd;
    /**
     * Node id used only in edit mode, for both the detail GET and the edit POST.
     */
    private int id;
    private int typeId;
    private int mCompanyId;
    private int branchOfficeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("保存");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.free_addframework_activity);
        // Each int extra defaults to 0 when absent and is sent unchanged on save, so an add opened
        // without them posts zeros.
        isAdd = getIntent().getIntExtra("isAdd", 0);
        id = getIntent().getIntExtra("id", 0);
        typeId = getIntent().getIntExtra("typeId", 0);
        mCompanyId = getIntent().getIntExtra("companyId", 0);
        branchOfficeInfo = getIntent().getIntExtra("branchOfficeInfo", 0);
        mNameEdit = (EditText) findViewById(R.id.framework_name_edit);
        ((TextView) findViewById(R.id.framework_company_tx)).setText(getIntent().getStringExtra("companyName"));
        if (isAdd == 1) {
            // No loading dialog is shown for this GET, although onSuccess hides one anyway.
            _Volley().volleyRequest_GET("/newmobilehandle/OrganizeStructure.ashx?action=detail&id=" + id, 355, this);
        }
    }

    @Override
    protected String setTitleString() {
        return getIntent().getIntExtra("isAdd", 0) == 1 ? "编辑组织架构" : "添加组织架构";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        String name = mNameEdit.getText().toString().trim();
        if (name.equals("")) {
            ToastUtils.showShortCenterToast(this, "名称不能为空");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        // The ints are sent as decimal strings, e.g. typeId 3 becomes "3".
        params.put("typeId", typeId + "");
        params.put("companyId", mCompanyId + "");
        params.put("branchOfficeInfo", branchOfficeInfo + "");
        setLoadingDiaLog(true);
        // Both requests share code 20872, so the save answer is handled the same for edit and add.
        if (isAdd == 1) {
            _Volley().volleyStringRequest_POST("/newmobilehandle/OrganizeStructure.ashx?action=edit&id=" + id, 20872, params, this);
        } else {
            _Volley().volleyStringRequest_POST("/newmobilehandle/OrganizeStructure.ashx?action=add", 20872, params, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
            return;
        }
        if (code == 355) {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            // Without data the field keeps what was typed; companyName is replaced only when the
            // server sends one, so otherwise the intent's value stays.
            if (data != null) {
                mNameEdit.setText(data.getString("name"));
                if (data.getString("companyName") != null) {
                    ((TextView) findViewById(R.id.framework_company_tx)).setText(data.getString("companyName"));
                }
            }
        } else if (code == 20872) {
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            // The event is posted before finishing and only on success; a failed save keeps the
            // screen open with the typed name.
            EventBus.getDefault().post("FrameWork");
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
