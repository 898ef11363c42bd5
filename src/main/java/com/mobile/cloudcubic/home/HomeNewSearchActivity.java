/*
 * Runs a keyword search through the homesearch request and shows the grouped results through
 * HomeNewSearchAdapter. SearchView calls startSearch with its keyword, which is cleaned and
 * trimmed; blank input sends nothing. The adapter gets the word before the request goes out. Each
 * successful answer replaces the whole result list and shows a toast when it comes back empty.
 * Failures and non-200 answers only show a toast and keep the previous results.
 */
package com.mobile.cloudcubic.home;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.adapter.HomeNewSearchAdapter;
import com.mobile.cloudcubic.home.entity.HomeSearch;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;

/**
 * 首页搜索（装修版首页的搜索栏）：按关键字搜索，结果按模块分组（HomeNewSearchAdapter），
 * 每组的“查看更多”带着关键字打开该模块的列表
 */
public class HomeNewSearchActivity extends BaseActivity implements SearchView.onSearch {

    private SearchView mSearchView;
    private ArrayList<HomeSearch> mList = new ArrayList<HomeSearch>();
    private HomeNewSearchAdapter mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_home_newsearch_main);
        SysApplication.getInstance().addActivity(this);
        mSearchView = (SearchView) findViewById(R.id.home_newsearch_view);
        mSearchView.setOnSearchClick(this);
        mSearchView.initInput();
        ListView list = (ListView) findViewById(R.id.home_newsearch_list);
        mAdapter = new HomeNewSearchAdapter(this, mList);
        list.setAdapter(mAdapter);
    }

    @Override
    public void startSearch(String keyword) {
        // Removes every "&keyword=" occurrence, so "&keyword= tiles " becomes "tiles".
        String word = keyword.replace("&keyword=", "").trim();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        mAdapter.setSearchContent(word);
        // Uri.encode keeps spaces, ampersands and non-ASCII characters from breaking the query
        // string.
        _Volley().volleyRequest_GET("/mobileHandle/search/homesearch.ashx?action=search&keyword=" + Uri.encode(word), 355, this);
    }

    @Override
    protected String setTitleString() {
        return "搜索";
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
        JSONObject obj = Utils.jsonIsTrue(result);
        if (obj.getIntValue("status") == 200) {
            mList.clear();
            // Rows sit at the top level of the answer, not under data as in the other lists here.
            JSONArray rows = obj.getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                // Each row is mapped onto HomeSearch by field name.
                mList.add(JSON.parseObject(rows.getString(i), HomeSearch.class));
            }
            mAdapter.notifyDataSetChanged();
            if (mList.isEmpty()) {
                ToastUtils.showShortToast(this, "没有找到相关内容");
            }
        } else {
            ToastUtils.showShortToast(this, obj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
