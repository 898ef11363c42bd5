/*
 * Shows the list of rectification notices for one project, whose id comes from the fragment
 * arguments. executeLoad, a pull-down, or a "project_rectication" broadcast with isRefresh set
 * each send the same GET with request code 357. onSuccess turns the response rows into
 * ProjectAcceptanceBean entries, puts them in the list the adapter reads, and notifies the
 * adapter. Tapping a row opens NoticeOfRectificationDetailsActivity with the project id and that
 * row's id. The receiver is registered in onCreate and unregistered in onDestroy, so the two calls
 * must stay paired.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;
import com.mobile.cloudcubic.home.project.rectification.NoticeOfRectificationDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.adapter.RectificationAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能简介:通知单
 */
@SuppressLint("HandlerLeak")
public class RectificationFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private RectificationAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in initView. onSuccess clears and refills it,
     * and onItemClick indexes it by list position.
     */
    private List<ProjectAcceptanceBean> datas = new ArrayList<>();
    private MyAcceptanceBroad broad;
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * Project id from the arguments. It is 0 when no "id" argument was given, because
     * Bundle.getInt falls back to 0.
     */
    private int id;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_acceptance_fragment, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            id = arguments.getInt("id");
        }
        broad = new MyAcceptanceBroad();
        // The action string must match the sender's spelling exactly, or refresh broadcasts never
        // arrive.
        IntentFilter intentFilter = new IntentFilter("project_rectication");
        // The receiver is registered on the host activity, so it must be removed in onDestroy or
        // the activity keeps a reference to this fragment.
        getActivity().registerReceiver(broad, intentFilter);
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        // Request code 357 is the value onSuccess switches on to recognise the list response.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=list&projectid=" + id
                , 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        datas.clear();
        // onSuccess recreates the list if a response arrives after this point.
        datas = null;
        getActivity().unregisterReceiver(broad);
        gencenter_list.destroyDrawingCache();
        gencenter_list = null;
    }

    private void initView(View view) {
        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull directions. There is no paging, so pull-up only ends the
        // animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        mAdapter = new RectificationAdapter(getActivity(), datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=list&projectid=" + id
                , 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int method) {
        // The dialog and the refresh indicator are closed before parsing, so they close even if
        // parsing fails.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (method) {
            case 357:  //列表数据
                JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
                // A status of 200 means success. Any other status shows the server's msg in an
                // alert and leaves the current rows as they are.
                if (jsonIsTrue.getIntValue("status") == 200) {
                    if (datas ==
                            null) {
                        datas = new ArrayList<>();
                    }
                    // data is parsed again from the raw result, not from the object returned by
                    // jsonIsTrue.
                    JSONObject jsonObject = JSON.parseObject(JSON.parseObject(result).getString("data"));
                    if (jsonObject != null) {
                        JSONArray jsonArray = JSON.parseArray(jsonObject.getString("rows"));
                        // Old rows are dropped only when data is present. If data is absent, the
                        // old rows stay and the adapter is not notified.
                        datas.clear();
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                ProjectAcceptanceBean projectAcceptanceBean = new ProjectAcceptanceBean();
                                projectAcceptanceBean.id = jsonObj.getIntValue("id");
                                // An empty userName gives the name alone. Otherwise the userName
                                // is added in brackets, e.g. name "Li" with userName "Wang" gives
                                // "Li(Wang)".
                                if (jsonObj.getString("userName").equals("")) {
                                    projectAcceptanceBean.name = jsonObj.getString("name");
                                } else {
                                    projectAcceptanceBean.name = jsonObj.getString("name") + "(" + jsonObj.getString("userName") + ")";
                                }
                                projectAcceptanceBean.typeStr = jsonObj.getString("typeStr");
                                projectAcceptanceBean.markDate = jsonObj.getString("createTime");
                                projectAcceptanceBean.newstate = jsonObj.getIntValue("status");
                                projectAcceptanceBean.newstateStr = jsonObj.getString("statusStr");
                                datas.add(projectAcceptanceBean);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object error, int method) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failures give only a toast. The list keeps whatever it showed before.
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), NoticeOfRectificationDetailsActivity.class);
        // The id parameter hides the field here, so this.id is the project id and
        // datas.get(position).id is the id of the tapped notice.
        intent.putExtra("projectId", this.id);
        intent.putExtra("id", datas.get(position).id);
        startActivity(intent);
    }

    class MyAcceptanceBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
            // Broadcasts without isRefresh, or with it set to false, are ignored.
            if (isRefresh) {
                setLoadingDiaLog(true);
                // The outer fragment is passed as the callback, so the response reaches the same
                // onSuccess as the other two load paths.
                _Volley().volleyRequest_GET("/newmobilehandle/ProjectRemould.ashx?action=list&projectid=" + id
                        , 357, RectificationFragment.this);
            }
        }
    }

    /**
     * Stores the project id in the arguments, where onCreate reads it.
     */
    public static RectificationFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        RectificationFragment fragment = new RectificationFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
