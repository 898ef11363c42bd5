/*
 * Collects one text entry for a design progress item and posts it as the "remark" form field, with
 * the progress id and item id taken from the intent and put into the query string. The label and
 * the hint come from setTitleString and hint(), so a subclass can reuse the whole form by
 * overriding those two. A blank entry is stopped on the client side. Success shows the server
 * message and closes the page, and a rejection shows the message in a dialog.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设计理念：为设计进度（"cspId"）的一个内容项（"id"）填写内容后提交（designSchemeHandle.ashx 的 addmark），
 * 成功后返回进度详情（它在回到前台时重新加载）。沟通记录（AddCommunicationActivity）是同一表单
 */
public class AddDesignConceptActivity extends BaseActivity {

    private EditText contentEd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("提交");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_opinion_activity);
        ((TextView) findViewById(R.id.design_opinion_label)).setText(setTitleString());
        contentEd = (EditText) findViewById(R.id.design_opinion_ed);
        contentEd.setHint(hint());
    }

    /**
     * 内容为空时的提示，也是输入框的提示
     */
    protected String hint() {
        return "请输入设计理念";
    }

    @Override
    protected String setTitleString() {
        return "设计理念";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Trimmed first, so input made only of spaces counts as empty and is rejected.
        String content = contentEd.getText().toString().trim();
        if (content.equals("")) {
            ToastUtils.showShortCenterToast(this, hint());
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("remark", content);
        setLoadingDiaLog(true);
        // Missing "cspId" or "id" extras are sent as 0; the request code is 20872, though
        // onSuccess does not check it.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=addmark&id=" + getIntent().getIntExtra("cspId", 0)
                + "&itemid=" + getIntent().getIntExtra("id", 0), 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Only a status of 200 counts as success; any other status keeps the page open so the text
        // can be changed and sent again.
        if (jsonobj.getIntValue("status") == 200) {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            finish();
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // A network failure only hides the loading dialog and shows a toast; the typed text stays
        // in place.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
