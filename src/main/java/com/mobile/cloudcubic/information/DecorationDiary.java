/*
 * Lists the user's diary books. onCreateView builds a top bar plus a ListView in code and sends
 * one GET with request code 355. onSuccess fills two parallel lists, mIds and mRows, from
 * data.rows. A tap looks up the id at the tapped position, and each row is shown as a plain
 * simple_list_item_1 text.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修日记：各工地的日记簿列表，点一本打开它的日记簿（MyDiaryDetailsActivity，"data" 里带字符串 id）
 */
public class DecorationDiary extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * mIds and mRows are filled together, so index i of each belongs to the same book; onItemClick
     * relies on this.
     */
    private List<String> mIds = new ArrayList<String>();
    private List<String> mRows = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        // 顶部栏下面放日记簿列表
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getLayoutInflater().inflate(R.layout.top_operation_main, root, false));
        ListView listView = new ListView(this);
        // Height 0 with weight 1 lets the list fill the space below the top bar.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // The adapter holds mRows itself, so updates go into that list followed by
        // notifyDataSetChanged.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mRows);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        _Volley().volleyRequest_GET("/mobileHandle/users/diaryhandler.ashx?action=getProjectList", 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle data = new Bundle();
        data.putString("id", mIds.get(position));
        Intent intent = new Intent(this, MyDiaryDetailsActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "装修日记";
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
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Any status other than 200 shows the server message and leaves the current rows
            // untouched.
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                return;
            }
            // Both lists are cleared before refilling, so a repeated response replaces the rows
            // instead of appending to them.
            mIds.clear();
            mRows.clear();
            // data is read back as text and parsed again to reach rows. A missing rows leaves both
            // lists empty.
            JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    mIds.add(obj.getString("id"));
                    // Example: title 新家, diaryCount 3 and project 花园小区 give 新家（3篇） on the first
                    // line and 花园小区 on the second. A missing count shows 0.
                    mRows.add(obj.getString("diaryTitle") + "（" + obj.getIntValue("diaryCount") + "篇）\n" + obj.getString("projectName"));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
