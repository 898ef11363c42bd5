/*
 * Lets the user apply a progress template to a project. onCreate reads projectId, wires the list
 * and pull-to-refresh, and loads the template list with request code 355. onCreateView sets the
 * layout those views come from. A tap sends usetemplate with the tapped template's id under code
 * 20872. On success that broadcasts "ProgressFragmentReceiver" and closes. onSuccess checks the
 * status first and only then dispatches by request code.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择进度模板：列出进度模板，点一个即套用到项目（"projectId"），成功后发 "ProgressFragmentReceiver" 并返回
 */
public class CheckProgressTemplateActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private int projectId;
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * templateIds and templateNames are filled together, so position i in the list maps to
     * templateIds.get(i).
     */
    private List<Integer> templateIds = new ArrayList<Integer>();
    private List<String> templateNames = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectId = getIntent().getIntExtra("projectId", 0);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // The adapter wraps templateNames itself, so rebuilding that list and calling
        // notifyDataSetChanged updates the rows.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, templateNames);
        gencenter_list.setAdapter(adapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging; pull-up only ends the refresh indicator.
                mScrollView.onRefreshComplete();
            }
        });
        // The first load runs immediately, without waiting for a pull.
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=progresstemplate&projectId=" + projectId, 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setLoadingDiaLog(true);
        // The tapped position indexes templateIds; for example, tapping the second row sends
        // templateIds.get(1).
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=usetemplate&projectId=" + projectId
                + "&templateId=" + templateIds.get(position), 20872, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myhander_main);
    }

    @Override
    protected String setTitleString() {
        return "选择进度模板";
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
        // Ends the refresh indicator for both request codes, including the usetemplate response.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // A non-200 status from either request shows the server message, and the template list
        // stays unchanged.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
        } else if (code == 20872) {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            BRConstants.sendBroadcastActivity(this, new String[]{"ProgressFragmentReceiver"}, true);
            finish();
        } else {
            templateIds.clear();
            templateNames.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            JSONArray rows = data == null ? null : data.getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                templateIds.add(obj.getIntValue("id"));
                templateNames.add(obj.getString("name"));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
