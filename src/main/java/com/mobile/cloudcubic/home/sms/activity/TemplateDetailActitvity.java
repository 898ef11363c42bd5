/*
 * Loads one template by the id extra and fills the detail views from the reply. onCreate shows the
 * loading dialog and sends a single GET with request code 355. onSuccess and onFailure both hide
 * the dialog before doing anything else.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 模板详情：我的模板列表（TemplateItemAdapter）点一行打开（extras id 模板、page 列表所在页）。
 * 向 sms_terrace.ashx 的 templatedetail 取这一条，显示标题、分类、字数、内容与创建时间；取不到时提示并关闭。
 */
public class TemplateDetailActitvity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setLoadingDiaLog(true);
        // The id is read as a String extra, so an id put in as another type reads as null here.
        _Volley().volleyRequest_GET("/mobilehandle/users/sms_terrace.ashx?action=templatedetail&id=" + getIntent().getStringExtra("id"), 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg through alertFins and returns before
        // any view is touched.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
            return;
        }
        JSONObject data = jsonobj.getJSONObject("data");
        // A missing data object is replaced by an empty one. The views below then get no text, and
        // the count reads 0个字, because getIntValue gives 0 for an absent key.
        if (data == null) {
            data = new JSONObject();
        }
        ((TextView) findViewById(R.id.tv_title)).setText(data.getString("title"));
        ((TextView) findViewById(R.id.tv_classify)).setText(data.getString("name"));
        ((TextView) findViewById(R.id.tv_text_length)).setText(data.getIntValue("fontcount") + "个字");
        ((TextView) findViewById(R.id.tv_content)).setText(data.getString("content"));
        ((TextView) findViewById(R.id.tv_time)).setText(data.getString("createtime"));
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A network failure only shows a toast and leaves the screen open, unlike a non-200 reply.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_template_detail_activity);
    }

    @Override
    protected String setTitleString() {
        return "模板详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
