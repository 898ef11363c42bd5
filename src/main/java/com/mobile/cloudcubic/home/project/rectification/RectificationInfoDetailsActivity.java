/*
 * Loads one follow-up of a rectification with its replies and shows them through
 * RecfiticationInfoDetailsAdapter. The "id", "trackId" and "type" extras go into the trackdetail
 * query, and type is also given to the adapter. onSuccess fills the shared rows list using
 * NoticeOfRectificationDetailsActivity.items, so these rows have the same shape as the follow-ups
 * on the notice screen.
 */
package com.mobile.cloudcubic.home.project.rectification;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.rectification.adapter.RecfiticationInfoDetailsAdapter;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 整改跟进详情：一条跟进（"trackId"，跟进类型 "type"，整改 "id"）与它的全部回复（RecfiticationInfoDetailsAdapter，
 * 第一行为跟进本身）；每行的回复打开 AddRectificationFollowOfReviewOfReceiptActivity
 */
public class RectificationInfoDetailsActivity extends BaseActivity {

    private int type;
    /**
     * The adapter keeps this list, so it is cleared and refilled in place.
     */
    private List<FollowUpDeatilsItem> rows = new ArrayList<FollowUpDeatilsItem>();
    private RecfiticationInfoDetailsAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_rectification_info_details_activity);
        type = getIntent().getIntExtra("type", 0);
        ListView list = (ListView) findViewById(R.id.rectification_info_list);
        adapter = new RecfiticationInfoDetailsAdapter(this, rows, type);
        list.setAdapter(adapter);
        setLoadingDiaLog(true);
        // Missing extras are sent as 0.
        _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=trackdetail&id=" + getIntent().getIntExtra("id", 0)
                + "&trackId=" + getIntent().getIntExtra("trackId", 0) + "&type=" + type, Config.GETDATA_CODE, this);
    }

    @Override
    protected String setTitleString() {
        return "跟进详情";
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
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status shows the message and keeps the previous rows.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        JSONObject data = JSON.parseObject(json.getString("data"));
        // Cleared before the null check, so a response without data empties the list.
        rows.clear();
        if (data != null) {
            rows.addAll(NoticeOfRectificationDetailsActivity.items(data.getString("rows")));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
