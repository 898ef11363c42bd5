/*
 * Lists a project's change types and opens the change list for the type the user taps. getData
 * sends a GET with request code 355, and onSuccess rebuilds two parallel lists: changeTypes, and
 * names, which backs the ArrayAdapter. A load can start from the executeLoad override, from
 * pull-down, or from a "ChangeFragment" broadcast. The receiver is registered in onCreate and
 * removed in onDestroy. A tap passes projectId, the tapped type's id and the last isFree value to
 * ProejctChangeListActivity.
 */
package com.mobile.cloudcubic.home.project.change;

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
import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.change.entity.ChangeType;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工项目动态 变更 界面：项目的变更类型，点击一类打开该类的变更列表。
 * 收到 "ChangeFragment" 广播（新增变更后）重新加载。
 */
public class ProjectChangeFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * Read from the fragment arguments in onCreate; it stays 0 if the fragment was built without
     * arguments, and that 0 then goes into every request.
     */
    private int projectId;
    /**
     * Taken from the last successful response and passed on unchanged to the change list screen;
     * it is 0 until a load succeeds.
     */
    private int isFree;
    /**
     * Kept index-aligned with names: names.get(i) is the display name of changeTypes.get(i), and
     * onItemClick relies on that to map a row position back to a type id.
     */
    private List<ChangeType> changeTypes = new ArrayList<ChangeType>();
    private List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;
    private ChangeBroad broad;

    /**
     * Builds the fragment with projectId in its arguments, which is the only place onCreate reads
     * it from.
     */
    public static ProjectChangeFragment newInstance(int projectId) {
        Bundle b = new Bundle();
        b.putInt("projectId", projectId);
        ProjectChangeFragment f = new ProjectChangeFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_acceptance_fragment, container, false);
        Bundle b = getArguments();
        if (b != null) {
            projectId = b.getInt("projectId");
        }
        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        // The adapter wraps the names list itself, so onSuccess only has to clear or fill names
        // and call notifyDataSetChanged to update the rows.
        mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.home_project_change_projectchange_process_item, R.id.name_tx, names);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        broad = new ChangeBroad();
        // Registered on the host activity, so the same instance must be unregistered in onDestroy
        // or the activity keeps a receiver for a dead fragment.
        getActivity().registerReceiver(broad, new IntentFilter("ChangeFragment"));
        return view;
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Code 355 is the only code onSuccess handles; responses with any other code are ignored.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=changetypelist&projectId=" + projectId, 355, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broad);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging, so pull-up only ends the refresh indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull indicator for every response, including loads started by executeLoad or
        // the broadcast.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            // On a non-200 status it returns before the lists are cleared, so the rows from the
            // previous load stay on screen.
            if (jsonobj.getIntValue("status") != 200) {
                DialogBox.alert(getActivity(), jsonobj.getString("msg"));
                return;
            }
            // Both lists are cleared together before parsing, so a reload replaces the rows
            // instead of appending; if data is missing, the list ends up empty.
            changeTypes.clear();
            names.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            if (data != null) {
                // fastjson's getIntValue yields 0 when the key is absent, so isFree becomes 0 in
                // that case.
                isFree = data.getIntValue("isFree");
                JSONArray row = JSON.parseArray(data.getString("row"));
                if (row != null) {
                    for (int i = 0; i < row.size(); i++) {
                        // Each element is parsed again from its string form; null entries are
                        // skipped in both lists at once, so the two lists stay aligned.
                        JSONObject obj = JSON.parseObject(row.get(i).toString());
                        if (obj != null) {
                            ChangeType entity = new ChangeType();
                            entity.id = obj.getIntValue("id");
                            entity.name = obj.getString("name");
                            changeTypes.add(entity);
                            names.add(entity.name);
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ProejctChangeListActivity.class);
        Bundle data = new Bundle();
        data.putInt("projectId", projectId);
        // The row position indexes changeTypes directly; for example, tapping the third row sends
        // changeTypes.get(2).id as "typeid".
        data.putInt("typeid", changeTypes.get(position).id);
        data.putInt("isFree", isFree);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * 新增变更后刷新
     */
    class ChangeBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the action "ChangeFragment" triggers a full reload through the
            // same path as pull-down.
            getData();
        }
    }
}
