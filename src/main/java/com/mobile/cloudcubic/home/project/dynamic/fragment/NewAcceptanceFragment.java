/*
 * Lists a project's acceptance items in a pull-to-refresh scroll view and reads the project "id"
 * from arguments set by newInstance. A Handler parses a JSON reply delivered as a message with
 * what 8192 and arg1 1 into ProjectAcceptanceBean rows. It fills the list the adapter reads and
 * saves the reply's AllStatus in a static field. Tapping a row opens
 * AcceptanceProjectChildActivity for that item. A broadcast with action "project_acceptance" and
 * isRefresh true clears the list; its receiver is registered in onCreateView and unregistered in
 * onDestroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.mobile.cloudcubic.home.project.dynamic.activity.AcceptanceProjectChildActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.AcceptanceAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class NewAcceptanceFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    private static final int ProjectAcceptance = 1;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private List<ProjectAcceptanceBean> datas;
    private AcceptanceAdapter mAdapter;
    /**
     * Static, so it holds the AllStatus of the last parsed reply for all instances rather than per
     * fragment, and stays null until a reply is parsed.
     */
    public static String AllStatus;
    /**
     * Project id; stays 0 when no arguments were set.
     */
    private int id;
    private MyAcceptanceBroad broad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_newacceptance_main, container, false);
        Bundle bundle = getArguments();
        // Without arguments, id keeps 0 instead of throwing.
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        //动态注册刷新广播
        if (broad != null) {
            getActivity().unregisterReceiver(broad);
        }
        broad = new MyAcceptanceBroad();
        IntentFilter filter = new IntentFilter("project_acceptance");
        getActivity().registerReceiver(broad, filter);
        datas = new ArrayList<ProjectAcceptanceBean>();
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broad);
        gencenter_list.destroyDrawingCache();
    }

    private void initView(View v) {
        gencenter_list = (ListViewScroll) v.findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        mAdapter = new AcceptanceAdapter(getActivity(), datas);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
    }

    // 下拉
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down only empties the backing list. It neither notifies the adapter nor closes the
        // refresh indicator here.
        datas.clear();
    }

    // 上拉
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up just ends the gesture, since the list has no paging.
        mScrollView.onRefreshComplete();
    }

    @SuppressWarnings("unused")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only messages with what 8192 are handled, and within them only arg1
            // ProjectAcceptance (1).
            if (msg.what == 8192) {
                String jsonStr = (String) msg.obj;
                Log.i("TAG", "获取到的数据:" + jsonStr);
                mScrollView.onRefreshComplete();
                JSONObject jsonIsTrue = Utils.jsonIsTrue(jsonStr);
                if (jsonIsTrue.getIntValue("status") == 200) {
                    switch (msg.arg1) {
                        case ProjectAcceptance:
                            // data is taken by parsing jsonStr again rather than from jsonIsTrue.
                            // If data is missing, the list is left as it was, though the refresh
                            // indicator has already been closed above.
                            JSONObject jsonData = JSON.parseObject(JSON.parseObject(jsonStr).getString("data"));
                            if (jsonData != null) {
                                AllStatus = jsonData.getString("AllStatus");
                                JSONArray jsonArray = JSON.parseArray(jsonData.getString("row"));
                                // Cleared just before refilling, so each reply replaces the list
                                // rather than appending; a missing row yields an empty list.
                                datas.clear();
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                                        ProjectAcceptanceBean bean = new ProjectAcceptanceBean();
                                        bean.id = jsonObj.getIntValue("id");
                                        bean.name = jsonObj.getString("name");
                                        bean.markDate = jsonObj.getString("markDate");
                                        bean.yhCount = jsonObj.getIntValue("yhCount");
                                        bean.state = jsonObj.getIntValue("state");
                                        bean.stateStr = jsonObj.getString("stateStr");
                                        datas.add(bean);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                mScrollView.onRefreshComplete();
                            }
                            break;
                    }
                } else {
                    // A non-200 reply shows the server message through DialogBox.alertFins and
                    // leaves the list unchanged.
                    DialogBox.alertFins(getActivity(), jsonIsTrue.getString("msg"));
                }
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the project id, the tapped item's id and type 1. FLAG_ACTIVITY_CLEAR_TOP reuses a
        // running instance of that screen in the task and closes any screens above it.
        Intent intent = new Intent(getActivity(), AcceptanceProjectChildActivity.class);
        intent.putExtra("projectId", this.id);
        intent.putExtra("id", datas.get(position).id);
        intent.putExtra("type", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void setOnBtClick() {

    }

    public static NewAcceptanceFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        NewAcceptanceFragment fragment = new NewAcceptanceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    class MyAcceptanceBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
            if (isRefresh) {
                // Clears and notifies, so the list shows empty; refilling happens only through the
                // handler.
                datas.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
