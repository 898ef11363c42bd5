/*
 * Shows the user's message list. On creation and on each pull-down, it sends one GET for the
 * message list with request code 355. onSuccess turns the returned array into mHandler rows held
 * in setStrat and binds a fresh HandlerAdapter to the list. Tapping a row looks up the same
 * position in setStrat and opens MyHanderDetialsActivity with a Bundle carrying a title and the
 * message id. Both answer paths close the loading dialog and the pull-to-refresh spinner, so
 * neither gesture leaves a spinner running.
 */
package com.mobile.cloudcubic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.adapter.HandlerAdapter;
import com.mobile.cloudcubic.mine.entity.mHandler;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

//我的消息
public class MyHanderActivity extends BaseActivity {


    private ListViewScroll gencenter_list;
    /**
     * Backing list for the adapter, filled in the order the server sends rows, so a row's list
     * position is also its index here.
     */
    private List<mHandler> setStrat;
    private PullToRefreshScrollView mScrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        setStrat = new ArrayList<mHandler>();
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);

        mScrollView.getLoadingLayoutProxy(true, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // onSuccess drops the old rows on a 200 answer before appending, so a refresh
                // does not duplicate every message and a failed one keeps them.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=messagelist", 355, MyHanderActivity.this);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // No further page is requested, so the spinner is closed right away.
                mScrollView.onRefreshComplete();
            }
        });

        gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes setStrat directly because the adapter was built from this
                // same list, e.g. tapping the third row opens setStrat.get(2).
                mHandler met = setStrat.get(position);
                Intent intt = new Intent(MyHanderActivity.this, MyHanderDetialsActivity.class);
                Bundle data = new Bundle();
                // The detail screen reads "title" for its header and "id" to fetch that one
                // message, so these keys must match its onCreate.
                data.putString("title", "消息详情");
                data.putInt("id", met.getId());
                intt.putExtra("data", data);
                startActivity(intt);
            }
        });

        setLoadingDiaLog(true);
        // First load; 355 is the code onSuccess checks to route this answer.
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=messagelist", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_myhander_main);
    }

    @Override
    protected String setTitleString() {
        return "我的消息";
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
        // Runs before any parsing so the spinner stops even when the status is not 200.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            // fastjson's getIntValue gives 0 for a missing status, which falls to the alert
            // branch.
            if (jsonobj.getIntValue("status") == 200) {

                JSONArray data = JSON.parseArray(jsonobj.getString("data"));
                setStrat.clear();
                // A null array, from a missing "data" field, or an empty one leaves setStrat
                // cleared, so the list ends up blank.
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        JSONObject obj = JSON.parseObject(data.get(i).toString());
                        // Entries that parse to null are skipped rather than added as rows.
                        if (obj != null) {
                            // A missing id or Isreceived reads as 0 through getIntValue, and
                            // missing strings stay null.
                            int id=obj.getIntValue("id");
                            String title = obj.getString("Title");
                            String logo = obj.getString("Logo");
                            String content = obj.getString("Content");
                            int isreceived = obj.getIntValue("Isreceived");
                            String createTime=obj.getString("createTime");

                            mHandler entity = new mHandler(id,title,logo,content,isreceived,createTime);
                            setStrat.add(entity);

                        }
                    }
                }

                // A new adapter is set on each success instead of notifying the old one.
                gencenter_list.setAdapter(new HandlerAdapter(this, setStrat, R.layout.mine_myhandler_main_item));
            } else {
                // Non-200 answers leave the current rows in place and show the server's msg.
                DialogBox.alert(MyHanderActivity.this, jsonobj.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }



}
