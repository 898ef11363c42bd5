/*
 * Base for the single-page list screens. onCreate reads the id argument, builds the subclass
 * adapter over mList and registers a receiver for reloadAction on the host activity. executeLoad,
 * a pull-down and any matching broadcast all call getData, which fetches listUrl under request
 * code 355. A 200 reply makes bind refill mList with one row() result per object of data.rows; any
 * other status shows the server message in an alert. onDestroy unregisters the receiver.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 施工项目动态里按项目（参数 "id"）列出带图片与文档附件的条目的页面（方案、预算）：
 * 下拉刷新；收到该页的上传成功广播后重新加载。子类给出请求、广播、适配器与每行的解析。
 */
public abstract class ProjectAttachListFragment<T> extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private RecyclerView gencenter_list;
    private ImageView mNocontentImg;
    private RecycleAdapter adapter;
    /**
     * Protected so that createAdapter can give this same list to its adapter; bind clears and
     * refills it in place.
     */
    protected List<T> mList = new ArrayList<T>();
    /**
     * Taken from the "id" argument in onCreate, before createAdapter runs and before listUrl is
     * first called; it stays 0 when no arguments were set.
     */
    protected int id;
    private BroadcastReceiver broad;

    /**
     * Called once in onCreate; the adapter should display mList, because bind only refills that
     * list and notifies the adapter.
     */
    protected abstract RecycleAdapter createAdapter();

    /** 上传成功后发来的广播 */
    protected abstract String reloadAction();

    /**
     * Called on every load, after id has been read.
     */
    protected abstract String listUrl();

    /** rows 中的一条 */
    protected abstract T row(JSONObject obj);

    /**
     * Stores id under the key that onCreate reads, and returns the same fragment typed as its own
     * class, so each subclass's newInstance fits on one line.
     */
    static <F extends ProjectAttachListFragment<?>> F withId(F fragment, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_file_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        gencenter_list = (RecyclerView) view.findViewById(R.id.gencenter_list);
        mNocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        mNocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.getUISize(getActivity(), 0.54)));
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Both pull directions are on, but there is no paging: onPullUpToRefresh only closes the
        // gesture.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        adapter = createAdapter();
        adapter.setIsLayoutType(false);
        gencenter_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        gencenter_list.setAdapter(adapter);

        // The receiver calls getData directly, so an upload broadcast shows the loading dialog and
        // replaces the whole list.
        broad = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getData();
            }
        };
        // Registered on the host activity under this page's action; onDestroy unregisters this
        // same receiver object from the same activity.
        getActivity().registerReceiver(broad, new IntentFilter(reloadAction()));
        return view;
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    /**
     * Every load shows the loading dialog, and both onSuccess and onFailure hide it.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(listUrl(), 355, this);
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
        // No request is made: the pull-up is ended at once, and the list stays as it is.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A reply with any other code still hides the dialog and ends the refresh, but is
        // otherwise ignored.
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                bind(jsonobj);
            } else {
                DialogBox.alert(getActivity(), jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    private void bind(JSONObject jsonobj) {
        // The list is cleared before parsing, so a reply without data or rows empties the screen
        // and shows the empty image.
        mList.clear();
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        for (JSONObject obj : objects(data == null ? null : data.getString("rows"))) {
            mList.add(row(obj));
        }
        mNocontentImg.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
        gencenter_list.setVisibility(mList.size() == 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /** The objects of a JSON array (a row's imagesRows or pdfList too); none for null. */
    protected static List<JSONObject> objects(String json) {
        // Each element is reparsed from its text, and elements that parse to null are dropped, so
        // callers get only real objects.
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray rows = JSON.parseArray(json);
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    list.add(obj);
                }
            }
        }
        return list;
    }
}
