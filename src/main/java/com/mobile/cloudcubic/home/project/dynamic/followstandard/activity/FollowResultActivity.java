/*
 * Read-only screen listing the recorded follow-up results for one template item, chosen by the
 * cspid and num intent extras. The list is fetched on create and on each pull-down, parsed into
 * FollowDetailInfo rows and shown through FollowResultAdapter. Pull-up only ends the refresh
 * animation, so no further pages load. Every response, success or error, first stops the refresh
 * indicator and the loading dialog.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter.FollowResultAdapter;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScrollH;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目动态的，跟进 标准 结果 activity
 */

public class FollowResultActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
    public final String TAG = "FollowResultActivity";
    private LinearLayout standardLine;
    private ListViewScrollH followLv;
    //跟进标准的
    private List<FollowDetailInfo> followDetailInfoList;
    private FollowResultAdapter followResultAdapter;
    private int cspid;
    private int num;
    private PullToRefreshScrollView scrollView;

    /**
     * The list is created here, before onCreate, so it already exists when initViews hands it to
     * the adapter.
     */
    public FollowResultActivity() {
        followDetailInfoList = new ArrayList<>();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_project_dynamic_flollows_results);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Falls back to a fixed cspid, and to num 1, when the extras are missing.
        cspid = this.getIntent().getIntExtra("cspid",134272);
        num = this.getIntent().getIntExtra("num",1);
        initViews();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/myproject/newconstructionschedule.ashx?action=marklistbytemplatedetail&cspid="+cspid+"&num="+num, 732, this);
    }

    private void initViews() {
        standardLine = (LinearLayout) findViewById(R.id.line_standard);
        // The template-standard row of this layout is hidden on this screen.
        standardLine.setVisibility(View.GONE);
        scrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        // Pulling is enabled at both ends: the down pull reloads and the up pull is only
        // acknowledged.
        ScrollConstants.setScrollInit(scrollView, PullToRefreshBase.Mode.BOTH,false);
        scrollView.setOnRefreshListener(this);
        followLv = (ListViewScrollH)findViewById(R.id.lv_follow);
        followResultAdapter = new FollowResultAdapter(this,followDetailInfoList);
        followLv.setAdapter(followResultAdapter);

    }


    @Override
    public void onSuccess(String result, int code) {
        scrollView.onRefreshComplete();
        Log.e(TAG, "onSuccess: "+result);
        setLoadingDiaLog(false);
        com.alibaba.fastjson.JSONObject jsonIsTrue = com.mobile.cloudcubic.utils.Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else if (code == 732) {
            // The list is rebuilt in place on each load, so a pull-down replaces the rows instead
            // of appending to them.
            followDetailInfoList.clear();
            JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
            for(int j = 0;j<jsonArray.size();j++){
                JSONObject childObj = jsonArray.getJSONObject(j);
                FollowDetailInfo followDetailInfo = new FollowDetailInfo();
                // Maps server fields onto the bean: result to checkStatus, templateRemark to
                // remark, the follow-up remark to explainStr and actureValue to reality.
                followDetailInfo.checkStatus = childObj.getIntValue("result");
                followDetailInfo.remark = childObj.getString("templateRemark");
                followDetailInfo.explainStr = childObj.getString("remark");
                followDetailInfo.reality = childObj.getString("actureValue");
                // Template images go to picList and the follow-up's own images to addPicList, each
                // turned into a full URL. Both are appended to the lists the new FollowDetailInfo
                // already carries.
                JSONArray standardPicArray= childObj.getJSONArray("templateImageRows");
                for(int i = 0 ;i<standardPicArray.size();i++){
                    followDetailInfo.picList.add(Utils.getImageFileUrl(standardPicArray.getJSONObject(i).getString("path")));
                }
                //跟进的图片
                JSONArray explainPicArray = childObj.getJSONArray("imageRows");
                for(int i = 0 ;i<explainPicArray.size();i++){
                    followDetailInfo.addPicList.add(Utils.getImageFileUrl(explainPicArray.getJSONObject(i).getString("path")));
                }

                followDetailInfoList.add(followDetailInfo);
            }

            followResultAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        scrollView.onRefreshComplete();
        setLoadingDiaLog(false);
        DialogBox.alert(this, "网络请求失败，请稍后重试");
    }

    @Override
    protected String setTitleString() {
        return "跟进结果";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    /**
     * The title-bar action does nothing on this screen.
     */
    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Same request as in onCreate, so a pull-down reloads the current cspid and num.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/newconstructionschedule.ashx?action=marklistbytemplatedetail&cspid="+cspid+"&num="+num, 732, this);
        setLoadingDiaLog(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No paging: the up pull is closed at once.
        scrollView.onRefreshComplete();
    }
}
