/*
 * Opens a home module by name. A typed keyword and a tapped history entry both go through search.
 * search stores the word in the shared-preferences history, refreshes HomeSearchAdapter, then asks
 * AllHomeIntentEntityUtils to open the module. The history is one comma-joined string under the
 * homesearch_history key of the preferences file with the same name. No network request is made,
 * so onSuccess and onFailure are empty.
 */
package com.mobile.cloudcubic.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.adapter.HomeSearchAdapter;
import com.mobile.cloudcubic.widget.view.SearchView;

/**
 * 首页搜索：输入模块名称（如“所有客户”“工作汇报”）打开该模块（AllHomeIntentEntityUtils），
 * 搜过的词记入搜索历史（HomeSearchAdapter），点历史再次打开
 */
public class HomeSearchActivity extends BaseActivity implements SearchView.onSearch, AdapterView.OnItemClickListener {

    private static final String HISTORY = "homesearch_history";
    private SearchView mSearchView;
    private HomeSearchAdapter mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_homesearch_main);
        SysApplication.getInstance().addActivity(this);
        mSearchView = (SearchView) findViewById(R.id.home_search_view);
        mSearchView.setHint("请输入模块名称");
        mSearchView.setOnSearchClick(this);
        mSearchView.initInput();
        ListView history = (ListView) findViewById(R.id.home_search_history_list);
        mAdapter = new HomeSearchAdapter(this, 10);
        mAdapter.performFiltering();
        history.setAdapter(mAdapter);
        history.setOnItemClickListener(this);
    }

    @Override
    public void startSearch(String keyword) {
        search(keyword.replace("&keyword=", "").trim());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Searching a history entry again also moves it to the front.
        search(String.valueOf(mAdapter.getItem(position)));
    }

    private void search(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // 最新的词放在最前，去掉重复
        SharedPreferences sp = getSharedPreferences(HISTORY, 0);
        // For example, stored "a,b,c" with word "b" gives "b,a,c"; empty entries from an empty
        // store or stray commas are dropped.
        StringBuilder history = new StringBuilder(word);
        for (String old : sp.getString(HISTORY, "").split(",")) {
            if (!TextUtils.isEmpty(old) && !old.equals(word)) {
                history.append(",").append(old);
            }
        }
        // commit writes synchronously, so the history is stored before initSearchHistory runs.
        sp.edit().putString(HISTORY, history.toString()).commit();
        mAdapter.initSearchHistory();
        mAdapter.performFiltering();
        AllHomeIntentEntityUtils.goToIntent(this, word, 0, false);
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
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
