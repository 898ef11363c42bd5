/*
 * Shows one news category as a paged list, 20 rows per request, all sent with request code 355 and
 * parsed by setContent into the list shared with InformationAdapter. The category titled "内部新闻"
 * loads in onCreate, and every other category loads only when executeLoad runs. Pull-down and a
 * matching broadcast reset pageIndex to 1, so the list is replaced; pull-up increments it, so rows
 * are appended; a failed request or a non-200 status steps it back by one. The broadcast receiver
 * is registered on the first onResume and unregistered in onDestroy. Tapping an item opens
 * NewsDetailsActivity with its id and name.
 */
package com.mobile.cloudcubic.free.information;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.mobile.cloudcubic.free.adapter.InformationAdapter;
import com.mobile.cloudcubic.free.entity.Information;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerOnItemListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class FragmentInformation extends SingleBaseFragment implements
        RefreshRecyclerOnItemListener,
        PullToRefreshBase.OnRefreshListener2, HttpManagerIn {
    private RecyclerView gencenter_list;//列表
    private ImageView nocontentImg; //无数据显示图片
    private InformationAdapter adapter;
    /**
     * Shared by reference with InformationAdapter. setContent clears and adds to this list in
     * place and then notifies the adapter, so the list object must never be swapped out.
     */
    private List<Information> setEntity = new ArrayList<>();
    private int id;
    private String title;
    private PullToRefreshScrollView mScrollView;
    /**
     * One-based. It moves forward before a pull-up request and is stepped back if that request
     * fails.
     */
    private int pageIndex = 1;//当前页码
    private int pageSize = 20;//每页加载20条数据
    /**
     * Set by regFilter; onDestroy unregisters only when it is true, which avoids unregistering a
     * receiver that was never registered.
     */
    private boolean isRegrise;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.free_information_information_all_fragment, container, false);
        Bundle bundle = getArguments();
        // newInstance always puts both keys. Without arguments, title stays null and the equals
        // call below throws, so this fragment expects to be created through newInstance.
        if (bundle != null) {
            id = bundle.getInt("id");
            title = bundle.getString("title");
        }
        initView(view);
        if (title.equals("内部新闻")) {
            setLoadingDiaLog(true);
            HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=list&typeid=" + id + "&pageindex=" + pageIndex + "&pageSize=" + pageSize, 355, FragmentInformation.this);
        }
        return view;
    }

    @Override
    protected void executeLoad() {
        // Skips the "内部新闻" category because onCreate already started its load. It also guards
        // against a null title.
        if (title != null && !title.equals("内部新闻")) {
            setLoadingDiaLog(true);
            HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=list&typeid=" + id + "&pageindex=" + pageIndex + "&pageSize=" + pageSize, 355, FragmentInformation.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on the first onResume; unregistered only in onDestroy when isRegrise is set.
        if(!isRegrise) regFilter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegrise){
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered for both actions; either one reloads the first page.
            if (intent.getAction().equals("FreeInformation"+id) || intent.getAction().equals("FreeInformation")) {
                // Resetting to 1 makes setContent clear the old rows instead of appending to them.
                pageIndex = 1;
                setLoadingDiaLog(true);
                HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=list&typeid=" + id + "&pageindex=" + pageIndex + "&pageSize=" + pageSize, 355, FragmentInformation.this);
            }
        }
    };

    public void regFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FreeInformation");
        // The per-id action lets a sender refresh a single category, while the bare action reaches
        // every registered instance.
        intentFilter.addAction("FreeInformation"+id);
        getActivity().registerReceiver(mReceiver, intentFilter);
        isRegrise = true;
    }

    private void initView(View view) {
        gencenter_list = view.findViewById(R.id.gencenter_list);
        nocontentImg = view.findViewById(R.id.nocontent_img);
        // A width of -1 is MATCH_PARENT, so the empty-state image fills the width.
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(-1, Utils.getUISize(getActivity(), 0.54)));

        mScrollView = view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        adapter = new InformationAdapter(getActivity(), setEntity);
        adapter.setIsLayoutType(false);
        adapter.setOnItemClickListener(this);

        LinearLayoutManager manager  = new LinearLayoutManager(getActivity());
        gencenter_list.setLayoutManager(manager);
        gencenter_list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position) {
        // The dialog is shown and then hidden 3500 ms later by the handler, regardless of when
        // NewsDetailsActivity appears.
        setLoadingDiaLog(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGoneDialog();
            }
        }, 3500);

        Intent detatilItent = new Intent(getActivity(), NewsDetailsActivity.class);
        detatilItent.putExtra("newsId", setEntity.get(position).id);
        detatilItent.putExtra("title", setEntity.get(position).name);
        getActivity().startActivity(detatilItent);
    }

    /**
     * Looper.myLooper() returns the looper of the thread that constructs the fragment, so the
     * delayed dismissal runs on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());

    private void mGoneDialog() {
        setLoadingDiaLog(false);
    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        setLoadingDiaLog(true);
        HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=list&typeid=" + id + "&pageindex=" + pageIndex + "&pageSize=" + pageSize, 355, this);
    }

    //加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Incremented before the request; onFailure and setContent step it back when the page does
        // not arrive, so the next pull-up asks for the same page again.
        pageIndex++;
        setLoadingDiaLog(true);
        HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=list&typeid=" + id + "&pageindex=" + pageIndex + "&pageSize=" + pageSize, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Any exception from hiding the dialog is swallowed, so the refresh still completes and
        // the response is still parsed.
        try {
            setLoadingDiaLog(false);
        } catch (Exception e) {
        }
        mScrollView.onRefreshComplete();
        if (code == 355) {
            setContent(result);//设置内容
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        try {
            setLoadingDiaLog(false);
        } catch (Exception e) {
        }
        mScrollView.onRefreshComplete();
        // Example: pageIndex 3 fails and drops to 2, so the next pull-up requests page 3 again.
        // Page 1 is never decremented.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    private void setContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            // Same rollback as onFailure. The rows already shown are kept, and only the
            // empty-state visibility is recomputed.
            if (pageIndex > 1) {
                pageIndex--;
            }
            if (setEntity.size() == 0) {
                nocontentImg.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontentImg.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
        } else {
            // Page 1 replaces the list and later pages append. For example, 20 rows on page 1 plus
            // 5 on page 2 gives 25 items.
            if (pageIndex == 1) {
                setEntity.clear();
            }
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            // A missing rows array adds nothing, and pageIndex keeps its value.
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    Information entity = new Information();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("name");
                    entity.content = obj.getString("content");
                    entity.userName = obj.getString("userName");
                    entity.createTime = obj.getString("createTime");
                    entity.isRead = obj.getIntValue("isRead");
                    // The row's "status" field fills isExmine, and "isOverdue" fills isgq.
                    entity.isExmine = obj.getIntValue("status");//审核状态
                    entity.isgq = obj.getIntValue("isOverdue");
                    setEntity.add(entity);
                }
            }
            if (setEntity.size() == 0) {
                nocontentImg.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
            } else {
                nocontentImg.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);
            }
            // Needed because the shared list was changed in place; without it the RecyclerView
            // keeps showing stale rows.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts "id" and "title" into the arguments that onCreate reads, and both are needed for the
     * fragment to load.
     */
    public static FragmentInformation newInstance(int id, String title) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("title", title);
        FragmentInformation fragment = new FragmentInformation();
        fragment.setArguments(args);
        return fragment;
    }

}
