/*
 * Shows a project's delay reports in a pull-to-refresh list. The project id comes from the
 * arguments set by newInstance. The initial load, pull-down and any "project_delay" broadcast send
 * the same delaylist request with code 357, and onSuccess appends the parsed rows to the list the
 * adapter reads. Because onSuccess never clears the list, the refresh paths clear it before
 * requesting. A tap opens the delay declaration screen for that row and passes the isFree flag
 * from the last response.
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
import com.mobile.cloudcubic.home.project.dynamic.activity.DelayDeclarationActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DelayAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工项目动态 延期报备 界面
 */

// 延期报备 界面
@SuppressLint("HandlerLeak")
public class DelayFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;// 列表
    private PullToRefreshScrollView mScrollView;
    private int id;
    private DelayAdapter mAdapter;
    private MyAcceptanceBroad broad;
    /**
     * Created in onCreate before initView, because the adapter is built around this same instance
     * and every later update changes it in place.
     */
    private List<DelayEntity> datas;
    /**
     * Taken from the latest successful response and forwarded on each item tap. It stays 0 until a
     * response arrives.
     */
    private int isFree;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_acceptance_fragment, container, false);
        Bundle b = getArguments();
        if (b != null) {
            id = b.getInt("id");
        }
        broad = new MyAcceptanceBroad();
        IntentFilter filter = new IntentFilter("project_delay");
        // Paired with the unregister in onDestroy; the receiver belongs to the host activity's
        // registrations.
        getActivity().registerReceiver(broad, filter);
        datas = new ArrayList<>();
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        // executeLoad does not clear the list, so it relies on being the first load into the empty
        // list created in onCreate.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaylist&projectId=" + id, 357, this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broad);
    }

    private void initView(View v) {
        gencenter_list = v.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = v.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        mAdapter = new DelayAdapter(getActivity(), datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clearing and notifying before the request empties the list on screen at once, so the
        // rows appended by onSuccess do not duplicate the old ones.
        datas.clear();
        mAdapter.notifyDataSetChanged();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaylist&projectId=" + id, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String s, int method) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (method) {
            case 357:
                JSONObject jsonIsTrue = Utils.jsonIsTrue(s);
                // A non-200 status shows the server message and skips parsing, so a list cleared
                // by a refresh stays empty.
                if (jsonIsTrue.getIntValue("status") != 200) {
                    DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
                    break;
                }
                JSONObject parse = JSON.parseObject(JSON.parseObject(s).getString("data"));
                if (parse != null) {
                    isFree = parse.getIntValue("isFree");
                    // Rows are read from the "rows" key, after the data field has been parsed
                    // again from its string form.
                    JSONArray jsonArray = JSON.parseArray(parse.getString("rows"));

                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            DelayEntity bean = new DelayEntity();
                            bean.id = jsonObj.getIntValue("id");
                            bean.typeName = jsonObj.getString("typeName");
                            bean.beginDate = jsonObj.getString("beginDate");
                            bean.day = jsonObj.getIntValue("day");
                            bean.status = jsonObj.getIntValue("status");
                            bean.statusStr = jsonObj.getString("statusStr");

                            // Rows are appended to whatever the list already holds; nothing here
                            // removes earlier rows.
                            datas.add(bean);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onFailure(Object o, int method) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DelayDeclarationActivity.class);
        // isFree is 0 if no successful response has set it yet.
        intent.putExtra("isFree", isFree);
        intent.putExtra("projectId", this.id);
        intent.putExtra("id", datas.get(position).id);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a DelayDeclarationActivity is already in the task, the
        // activities above it are finished rather than a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public static DelayFragment newInstance(int id) {
        Bundle b = new Bundle();
        b.putInt("id", id);
        DelayFragment f = new DelayFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * 自定义广播：刷新列表
     */
    class MyAcceptanceBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast on the "project_delay" filter triggers a refresh, because no extra
            // is checked, unlike in the acceptance list.
            datas.clear();
            mAdapter.notifyDataSetChanged();
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=delaylist&projectId=" + id, 357, DelayFragment.this);
        }
    }

}
