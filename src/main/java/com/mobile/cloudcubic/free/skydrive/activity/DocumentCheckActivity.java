/*
 * Lists the enterprise drive's folders and documents for one company. The company code comes from
 * the launching intent and goes into a single GET request. onSuccess replaces the contents of
 * mList, which the adapter shares, and then redraws. Nothing reloads after the first response.
 */
package com.mobile.cloudcubic.free.skydrive.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.skydrive.adapter.DocumentAdapter;
import com.mobile.cloudcubic.free.skydrive.bean.DocumentInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档：extra "mCompanyCode"。SkyDrive.ashx 的 list 给出企业网盘的文件夹与文档，由 DocumentAdapter 画出。
 */
public class DocumentCheckActivity extends BaseActivity {

    /**
     * Handed to DocumentAdapter by reference, so it is refilled in place rather than reassigned.
     */
    private List<DocumentInfo> mList = new ArrayList<>();
    private DocumentAdapter mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.free_skydrive_document_check_activity);
        mAdapter = new DocumentAdapter(this, mList);
        ((ListView) findViewById(R.id.document_list)).setAdapter(mAdapter);
        // A missing extra becomes an empty companycode value, so the request is still sent.
        String code = getIntent().getStringExtra("mCompanyCode");
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/SkyDrive.ashx?action=list&companycode=" + (code == null ? "" : code), 355, this);
    }

    @Override
    protected String setTitleString() {
        return "文档";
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
        // A non-200 status shows the server message and leaves the current list as it is.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        // Cleared only after the status check, so a failed response never empties a list that was
        // already shown.
        mList.clear();
        JSONObject data = obj.getJSONObject("data");
        // If data or rows is missing, the list stays empty and the redraw shows nothing.
        if (data != null && data.getString("rows") != null) {
            mList.addAll(JSON.parseArray(data.getString("rows"), DocumentInfo.class));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // A network failure gives a toast only; the list is not touched.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
