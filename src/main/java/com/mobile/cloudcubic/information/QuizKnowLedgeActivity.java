/*
 * Shows a question list under three radio tabs whose labels come from the data bundle. Each tab
 * change calls load with a type of 0, 1 or 2, which GETs the first page of that type with
 * Config.pageSize. onSuccess then replaces mList with FianFlowingWater items built from data.rows
 * and refreshes KnowLedgeAdapter.
 */
package com.mobile.cloudcubic.information;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.information.adapter.KnowLedgeAdapter;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/**
 * 知识问答：三个页签（"data" 中的 left/center/right，如最新提问、等待回答、我的问答），
 * 每个页签是一页问答帖子（KnowLedgeAdapter）
 */
public class QuizKnowLedgeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private ArrayList<FianFlowingWater> mList = new ArrayList<FianFlowingWater>();
    private KnowLedgeAdapter mAdapter;
    private Bundle mData;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        mData = getIntent().getBundleExtra("data");
        // Without a bundle an empty one is used, so every getString below falls back to its
        // default label.
        if (mData == null) {
            mData = new Bundle();
        }
        setContentView(R.layout.information_quizknowledge_main);
        SysApplication.getInstance().addActivity(this);
        ((RadioButton) findViewById(R.id.quiz_left_rb)).setText(mData.getString("left", "最新提问"));
        ((RadioButton) findViewById(R.id.quiz_center_rb)).setText(mData.getString("center", "等待回答"));
        ((RadioButton) findViewById(R.id.quiz_right_rb)).setText(mData.getString("right", "我的问答"));
        ListView list = (ListView) findViewById(R.id.quiz_list);
        mAdapter = new KnowLedgeAdapter(this, mList, R.layout.information_knowledge_item);
        list.setAdapter(mAdapter);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.quiz_tabs_rg);
        tabs.setOnCheckedChangeListener(this);
        // The first list is requested directly as type 0, without waiting for a check event.
        load(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Left, or any other id, maps to 0; center maps to 1; right maps to 2.
        load(checkedId == R.id.quiz_center_rb ? 1 : checkedId == R.id.quiz_right_rb ? 2 : 0);
    }

    /** type 0 最新提问，1 等待回答，2 我的问答 */
    private void load(int type) {
        // Every type uses request code 355, and onSuccess does not look at the code. When tabs are
        // switched quickly, the response that arrives last fills the list.
        _Volley().volleyRequest_GET("/mobileHandle/question/question.ashx?action=list&type=" + type
                + "&pageIndex=1&pageSize=" + Config.pageSize, 355, this);
    }

    private static String str(JSONObject row, String key) {
        String value = row.getString(key);
        // Null becomes an empty string, so the items never hold null for these fields.
        return value == null ? "" : value;
    }

    @Override
    public void onSuccess(String result, int code) {
        JSONObject json = Utils.jsonIsTrue(result);
        if (json.getIntValue("status") == 200) {
            // The list is cleared only on status 200. A failed response keeps the previous tab's
            // rows and shows the server message instead.
            mList.clear();
            JSONObject data = JSON.parseObject(json.getString("data"));
            JSONArray rows = data == null ? null : data.getJSONArray("rows");
            // The null check sits in the loop condition, so a missing data or rows yields an empty
            // list.
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                FianFlowingWater item = new FianFlowingWater();
                item.setState(str(row, "state"));
                // A missing point defaults to the text 0 rather than an empty string.
                item.setPoint(row.getString("point") == null ? "0" : row.getString("point"));
                item.setQuestiontitle(str(row, "questiontitle"));
                item.setImg_src(str(row, "img_src"));
                item.setFromnow(str(row, "fromnow"));
                item.setReplycount(str(row, "replycount"));
                item.setCheckcount(str(row, "checkcount"));
                item.setNickname(str(row, "nickname"));
                item.setLabels(str(row, "labels"));
                item.setAvatars(str(row, "avatars"));
                mList.add(item);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    protected String setTitleString() {
        Bundle data = getIntent().getBundleExtra("data");
        // Reads the intent again instead of mData, falling back to 知识问答 when the bundle or its
        // title is missing.
        return data == null || data.getString("title") == null ? "知识问答" : data.getString("title");
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onFailure(Object obj, int code) {
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
