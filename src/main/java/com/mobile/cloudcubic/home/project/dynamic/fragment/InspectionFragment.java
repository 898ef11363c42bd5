/*
 * Shows a project's inspection reward and penalty totals, each with its most recent amount, in a
 * pull-to-refresh scroll view. The data comes from one GET request with code 357, sent from
 * executeLoad, on pull-down, and when a broadcast with the action "InspectionFragment" carries
 * isRefresh=true. The receiver is registered while the view is built and unregistered in
 * onDestroy. Tapping the reward or penalty row opens InspectionRecordsActivity with the project id
 * and an index value.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.inspection.InspectionRecordsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 项目-巡检
 */
@SuppressLint("HandlerLeak")
public class InspectionFragment extends SingleBaseFragment implements View.OnClickListener{
    private RelativeLayout prizeRela;
    private TextView prizeMoney,prizeTx;
    private RelativeLayout penaltyRela;
    private TextView penaltyMoney,penaltyTx;
    private PullToRefreshScrollView mScrollView;
    /**
     * Project id from the "id" argument, used in every request URL and passed to the records
     * screen.
     */
    private int id;
    private MyBroadCast broadCast;
    public static InspectionFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        InspectionFragment fragment = new InspectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_inspection_fragment,container,false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        // Code 357 is the value onSuccess matches to send the response to setContent.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=projectaccountdetail&projectId=" + id,
        357, this);
    }

    private void initView(View v){
        prizeRela = (RelativeLayout) v.findViewById(R.id.inspection_prize_rela);
        prizeMoney = (TextView) v.findViewById(R.id.inspection_prize_money);
        prizeTx = (TextView) v.findViewById(R.id.inspection_prize_tx);
        penaltyRela = (RelativeLayout) v.findViewById(R.id.inspection_penalty_rela);
        penaltyMoney = (TextView) v.findViewById(R.id.inspection_penalty_money);
        penaltyTx = (TextView) v.findViewById(R.id.inspection_penalty_tx);

        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefreshscrollview_inspection);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        // Pull-down repeats the executeLoad request. Pull-up only ends the refresh, because there
        // is no paging.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=projectaccountdetail&projectId=" + id,
                        357, InspectionFragment.this);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });

        // Any app broadcast with the action "InspectionFragment" reaches MyBroadCast; it is
        // registered on the context from getContext.
        IntentFilter filter = new IntentFilter("InspectionFragment");
        broadCast = new MyBroadCast();
        getContext().registerReceiver(broadCast, filter);
        prizeRela.setOnClickListener(this);
        penaltyRela.setOnClickListener(this);
    }

    /**
     * Fills the four text views from data.totalAddAmount, lastAddAmount, totalReduceAmount and
     * lastReduceAmount. A status other than 200 shows the server message and changes nothing.
     */
    private void setContent(String result){
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonobj.getString("msg"));
        }else {
            JSONObject jsonrows = JSON.parseObject(jsonobj.getString("data"));
            if (jsonrows != null){
                String totalAddAmount = jsonrows.getString("totalAddAmount");
                String lastAddAmount = jsonrows.getString("lastAddAmount");
                String totalReduceAmount = jsonrows.getString("totalReduceAmount");
                String lastReduceAmount = jsonrows.getString("lastReduceAmount");
                // A missing field is shown as "0.00", so a total is never blank or null.
                prizeMoney.setText(totalAddAmount == null? "0.00" : totalAddAmount);
                // Example: lastAddAmount "12.50" gives the label prefix, a space, then "12.50". A
                // missing value gives the prefix followed by " 0.00".
                prizeTx.setText(lastAddAmount == null ? "最近一次奖励"+" 0.00":"最近一次奖励"+" "+lastAddAmount);
                penaltyMoney.setText(totalReduceAmount == null ? "0.00" : totalReduceAmount);
                penaltyTx.setText(lastReduceAmount == null ? "最近一次罚款"+" 0.00" : "最近一次罚款"+" "+lastReduceAmount);
            }
        }
    }
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The indicator is stopped here and again inside setContent; a second call has no extra
        // visible effect.
        mScrollView.onRefreshComplete();
        switch (code){
            case 357:
                setContent(result);
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        // Both rows start the same activity. Only the "index" in the "data" Bundle differs: 2 for
        // the reward row and 1 for the penalty row.
        Intent intt = new Intent(getActivity(),InspectionRecordsActivity.class);
        Bundle data = new Bundle();
        switch (v.getId()){
            case R.id.inspection_prize_rela://奖励
                data.putInt("id",id);
                data.putInt("index",2);
                intt.putExtra("data",data);
                startActivity(intt);
                break;
            case R.id.inspection_penalty_rela://罚款
                data.putInt("id",id);
                data.putInt("index",1);
                intt.putExtra("data",data);
                startActivity(intt);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initView so it is not left registered after the
        // fragment is destroyed.
        getContext().unregisterReceiver(broadCast);
    }

    class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // A broadcast without isRefresh, or with it false, does nothing. A refresh started
            // this way does not show the loading dialog.
            boolean isRefresh = intent.getBooleanExtra("isRefresh",false);
            if (isRefresh){
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=projectaccountdetail&projectId=" + id,
                        357, InspectionFragment.this);
            }
        }
    }
}
