/*
 * Shows a project's completion acceptance items in a pull-to-refresh list. The project id comes
 * from the arguments set by newInstance. The initial load, pull-down and a "project_acceptance"
 * broadcast carrying isRefresh=true all send the same list request with code 357, and onSuccess
 * replaces the contents of the shared datas list that the adapter reads. A tap opens one of two
 * detail screens depending on the row's templateTypeId. The static AllStatus and AllTemplate
 * fields publish values from the latest response and are reset in onDestroy.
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
import com.mobile.cloudcubic.home.project.dynamic.activity.AcceptanceProjectChildActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.FollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.AcceptanceAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工项目动态 竣工验收 界面
 */

// 竣工验收 界面
@SuppressLint("HandlerLeak")
public class AcceptanceFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    private ListViewScroll gencenter_list;// 列表
    private PullToRefreshScrollView mScrollView;
    private int id;
    private AcceptanceAdapter mAdapter;
    private MyAcceptanceBroad broad;
    /**
     * Set from the AllStatus field of each successful list response. Because it is static, it
     * holds the value from whichever instance loaded last, and it is reset to "0" in onDestroy.
     */
    public static String AllStatus;
    /**
     * The adapter keeps this same list instance, so onSuccess must fill it in place and then
     * notify, rather than assign a new list.
     */
    private List<ProjectAcceptanceBean> datas = new ArrayList<>();
    /**
     * Becomes "1" as soon as one row is parsed. A later response with no rows leaves it unchanged,
     * and this class only resets it to "0" in onDestroy.
     */
    public static String AllTemplate = "0";

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_acceptance_fragment, container, false);
        Bundle b = getArguments();
        if (b != null) {
            // Bundle.getInt gives 0 for a missing key, and without arguments id also stays 0, so
            // the request would then ask for projectId=0.
            id = b.getInt("id");
        }
        broad = new MyAcceptanceBroad();
        IntentFilter filter = new IntentFilter("project_acceptance");
        // The receiver is registered on the host activity, so onDestroy must unregister it, or the
        // activity keeps a receiver for a dead fragment.
        getActivity().registerReceiver(broad, filter);
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        // Request code 357 is the value onSuccess switches on; any other code is ignored there.
        _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=list&projectId=" + id, 357, this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        datas.clear();
        datas = null;
        getActivity().unregisterReceiver(broad);
        // Resetting the static values keeps them from carrying over to the next fragment created
        // for another project.
        AllStatus = "0";
        AllTemplate = "0";
        gencenter_list.destroyDrawingCache();
        gencenter_list = null;
    }

    private void initView(View v) {
        gencenter_list = v.findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mScrollView = v.findViewById(R.id.pullScrollview);
        // Mode.BOTH also enables pull-up, but onPullUpToRefresh only ends the gesture because this
        // list has no paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        mAdapter = new AcceptanceAdapter(getActivity(), datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=list&projectId=" + id, 357, this);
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
                // A non-200 status shows the server message and leaves the current rows on screen
                // untouched.
                JSONObject jsonIsTrue = Utils.jsonIsTrue(s);
                if (jsonIsTrue.getIntValue("status") != 200) {
                    DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
                    break;
                }
                if (datas == null) {
                    datas = new ArrayList<>();
                }
                // The data field is read as a string and parsed again, so it can arrive either as
                // a nested object or as JSON text.
                JSONObject parse = JSON.parseObject(JSON.parseObject(s).getString("data"));
                if (parse != null) {
                    AllStatus = parse.getString("AllStatus");
                    //列表
                    JSONArray jsonArray = JSON.parseArray(parse.getString("row"));
                    // Clearing before adding makes each response replace the list, so a response
                    // with no row array empties it.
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
                            bean.newyhCount = jsonObj.getIntValue("newYhCount");
                            bean.newstate = jsonObj.getIntValue("newState");
                            bean.newstateStr = jsonObj.getString("newStateStr");
                            bean.templateTypeId = jsonObj.getIntValue("templateTypeId");
                            AllTemplate = "1";

                            datas.add(bean);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mScrollView.onRefreshComplete();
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
        // A positive templateTypeId opens the template-based child acceptance screen with cspId
        // and typeId. Zero or a negative value opens the follow-up details screen with type 1.
        if (datas.get(position).templateTypeId > 0) {
            Intent intent = new Intent(getActivity(), AcceptanceProjectChildActivity.class);
            intent.putExtra("projectId", this.id);
            intent.putExtra("cspId", datas.get(position).id);
            intent.putExtra("typeId", datas.get(position).templateTypeId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), FollowUpDeatilsActivity.class);
            intent.putExtra("projectId", this.id);
            intent.putExtra("id", datas.get(position).id);
            intent.putExtra("type", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Stores the project id in the arguments so onCreate can read it back, including when the
     * system recreates the fragment.
     */
    public static AcceptanceFragment newInstance(int id) {
        Bundle b = new Bundle();
        b.putInt("id", id);
        AcceptanceFragment f = new AcceptanceFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * 自定义广播：刷新列表
     */
    class MyAcceptanceBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to false, so a "project_acceptance" broadcast without
            // isRefresh=true triggers nothing.
            boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
            if (isRefresh) {
                // The rows are dropped here, but the adapter is only notified when onSuccess fills
                // the list again.
                datas.clear();
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=list&projectId=" + id, 357, AcceptanceFragment.this);
            }
        }
    }

}
