/*
 * Loads one news item by id and shows its title, publisher, time and plain-text body. The intent's
 * title is shown while loading and then replaced by the server's name. A non-200 status goes to
 * DialogBox.alertFins instead of the alert used elsewhere.
 */
package com.mobile.cloudcubic.free.information;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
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

/**
 * 新闻公告详情：one company news or notice item, by the int newsId (信息传递 rows, a numeric
 * notice) or the text newsIdStr (a notice whose id is not a number).
 */
public class NewsDetailsActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.free_newsdetails_activity);
        // newsId takes priority when present, e.g. 12 becomes "12"; with neither extra the string
        // is null, and concatenation puts "null" into the URL.
        String newsId = getIntent().hasExtra("newsId") ? getIntent().getIntExtra("newsId", 0) + "" : getIntent().getStringExtra("newsIdStr");
        ((TextView) findViewById(R.id.news_title_tx)).setText(getIntent().getStringExtra("title"));
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=detail&id=" + newsId, 355, this);
    }

    @Override
    protected String setTitleString() {
        return "新闻公告";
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
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
                return;
            }
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            ((TextView) findViewById(R.id.news_title_tx)).setText(data.getString("name"));
            ((TextView) findViewById(R.id.news_user_tx)).setText("发布人：" + data.getString("userName"));
            ((TextView) findViewById(R.id.news_time_tx)).setText("发布时间：" + data.getString("createTime"));
            // A missing content becomes an empty string before it reaches Html.fromHtml.
            String content = data.getString("content") == null ? "" : data.getString("content");
            ((TextView) findViewById(R.id.news_content_tx)).setText(Html.fromHtml(content).toString().trim());
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
