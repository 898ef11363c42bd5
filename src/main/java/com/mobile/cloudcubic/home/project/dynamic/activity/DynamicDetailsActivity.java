/*
 * Shows one project activity entry: its name, author, time, log text and images. onCreateView
 * sends the GET from detailUrl, and subclasses can override that method to change the request.
 * onSuccess fills the text views and rebuilds the image list shared with MessageImgGridAdapter.
 * Extras missing from the intent are sent as 0.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.MessageImgGridAdapter;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/**
 * 动态详情：extras "projectId"、"cspId"、"module"。一条动态的名称、发布人、时间与日志内容
 * （projectdynamic.ashx 的 dynamicdetail），日志图片由 MessageImgGridAdapter 画成三列
 */
public class DynamicDetailsActivity extends BaseActivity {

    private GridView imgGrid;
    /**
     * The same list object is given to the grid adapter, so onSuccess clears and refills it in
     * place and then notifies the adapter.
     */
    private ArrayList<PicsItems> images = new ArrayList<PicsItems>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_dynamicdetails_activity);
        imgGrid = (GridView) findViewById(R.id.gv_dynamic_img);
        imgGrid.setAdapter(new MessageImgGridAdapter(this, images));
        setLoadingDiaLog(true);
        // onSuccess does not check the request code, so any response is treated as the detail.
        _Volley().volleyRequest_GET(detailUrl(), 357, this);
    }

    /**
     * 动态详情的请求；设计动态详情换成设计动态的请求
     */
    protected String detailUrl() {
        return "/newmobilehandle/projectdynamic.ashx?action=dynamicdetail&projectId="
                + getIntent().getIntExtra("projectId", 0) + "&cspId=" + getIntent().getIntExtra("cspId", 0)
                + "&module=" + getIntent().getIntExtra("module", 0);
    }

    @Override
    protected String setTitleString() {
        return "动态详情";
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
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        // With no data the screen stays as it was; the text views are not cleared.
        if (data == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_dynamic_name)).setText(text(data.getString("name")));
        ((TextView) findViewById(R.id.tv_dynamic_user)).setText(text(data.getString("realName")));
        ((TextView) findViewById(R.id.tv_dynamic_time)).setText(text(data.getString("createTime")));
        ((TextView) findViewById(R.id.tv_dynamic_content)).setText(text(data.getString("logContent")));
        images.clear();
        // A missing "imageRows" array leaves images empty after the clear, so the grid shows
        // nothing.
        JSONArray rows = data.getJSONArray("imageRows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            PicsItems item = new PicsItems();
            // Each "path" is turned into a full image address by Utils.getImageFileUrl before it
            // is stored.
            item.setImg_url(Utils.getImageFileUrl(rows.getJSONObject(i).getString("path")));
            images.add(item);
        }
        ((MessageImgGridAdapter) imgGrid.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Turns a missing field into an empty string, so each text view is set to "" when the key is
     * absent.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
