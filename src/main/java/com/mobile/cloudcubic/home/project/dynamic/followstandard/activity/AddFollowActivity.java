/*
 * Screen for adding a new follow-up against a checking template chosen by the cspid extra. It
 * loads the template rows into a list of FollowDetailInfo shown by AddFollowAdapter and lets the
 * user pick photos for each row. On submit it uploads each row's photos in turn, one request at a
 * time, and then posts all rows as a single encoded mark string. The postPicItem counter links the
 * uploads: each upload success stores its result on the row at that index and starts the next
 * upload, and after the last one submit runs. A successful post closes the screen and broadcasts
 * to SinglePlanOrNodeDetailsActivity.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter.AddFollowAdapter;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowDetailInfo;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 跟进添加
 */

public class AddFollowActivity extends BaseActivity {
    public final String TAG = "AddFollowActivity";
    private RecyclerView recyv;
    private AddFollowAdapter addFollowAdapter;
    //跟进标准的
    private List<FollowDetailInfo> followDetailInfoList;
    /**
     * Template id from the launching intent, 0 when absent; it is used in both the load URL and
     * the submit URL.
     */
    private int cspid;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_project_dynamic_add_flollows);
    }
    /**
     * Index of the row whose photos are being uploaded; it is set to 0 before each upload pass and
     * after it ends.
     */
    private int postPicItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        cspid = this.getIntent().getIntExtra("cspid",0);
        initViews();

        _Volley().volleyRequest_GET("/mobilehandle/myproject/newconstructionschedule.ashx?action=gettrackingtemplate&cspid="+cspid, 732, this);
        setLoadingDiaLog(true);
    }

    private void initViews() {
        setOperationContent("提交");
        recyv = (RecyclerView) findViewById(R.id.recyv);
        followDetailInfoList = new ArrayList<>();
        addFollowAdapter = new AddFollowAdapter(this,followDetailInfoList);
        recyv.setLayoutManager(new MyLayouManager(this,LinearLayoutManager.VERTICAL,false));
        recyv.setAdapter(addFollowAdapter);
    }

    private class MyLayouManager extends LinearLayoutManager{

        public MyLayouManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * Always reports that vertical scrolling is not possible, so the RecyclerView never
         * scrolls its rows itself.
         */
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }


    @Override
    public void onSuccess(String result, int code) {
        // Request code 20840 is a photo upload. The raw response text is stored as that row's
        // uploaded paths with no status check. Then the next row is uploaded, or, after the last
        // row, the dialog is hidden and submit starts.
        if(code == 20840){
            Log.e(TAG, "onSuccess: "+result );
            // With no rows this guard skips the store, postPicItem becomes 1 (not below 0), and
            // submit runs with an empty mark string.
            if(postPicItem<followDetailInfoList.size()){
                FollowDetailInfo f = followDetailInfoList.get(postPicItem);
                f.stringsPath = result;
                followDetailInfoList.set(postPicItem,f);
            }
            postPicItem++;
            if(postPicItem<followDetailInfoList.size()){
                postPic(postPicItem);
            }else{
                setLoadingDiaLog(false);
                postPicItem = 0;
                submit();
            }

        }else{
            setLoadingDiaLog(false);
            com.alibaba.fastjson.JSONObject jsonIsTrue = com.mobile.cloudcubic.utils.Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            } else if (code == 732) {
                // The template load (732) replaces the list contents. Each row becomes an entry
                // holding its id, its remark and its template image URLs; its other fields keep
                // their FollowDetailInfo defaults.
                followDetailInfoList.clear();
                JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
                for(int j = 0;j<jsonArray.size();j++){
                    JSONObject rowObj = jsonArray.getJSONObject(j);
                    JSONArray imageArray = rowObj.getJSONArray("imageRows");
                    ArrayList<String> picList = new ArrayList<>();
                    for(int i = 0;i<imageArray.size();i++){
                        picList.add(Utils.getImageFileUrl(imageArray.getJSONObject(i).getString("path")));
                    }

                    FollowDetailInfo f = new FollowDetailInfo();
                    f.id = rowObj.getIntValue("id");
                    f.remark = rowObj.getString("remark");
                    f.picList = picList;
                    followDetailInfoList.add(f);
                }
                addFollowAdapter.notifyDataSetChanged();
            }else if(code == 20872){
                // Submit success (20872): shows the server message, closes the screen and sends
                // the broadcast to SinglePlanOrNodeDetailsActivity.
                ToastUtils.showShortToast(AddFollowActivity.this, jsonIsTrue.getString("msg"));
                finish();
                BRConstants.sendBroadcastActivity(AddFollowActivity.this,
                        new String[]{"SinglePlanOrNodeDetailsActivity"},
                        true);
                finish();
            }
        }
    }

    /**
     * Builds the mark parameter: one record per row, records joined by ^ and fields by |. For
     * example, rows (id 5, status 1, explain ok, paths p, reality empty) and (id 6, status 0, ...)
     * give "5|1|ok|p|0^6|0|...". A row with checkStatus -1 stops the submit with an alert, and
     * nothing is posted even though the photos are already uploaded.
     */
    private void submit() {
        String url = "/mobilehandle/myproject/newconstructionschedule.ashx?action=addmarknew&cspid="+cspid;
        Map<String, String> map = new HashMap<>();
        //id|是否合格（1合格0不合格）|解释原因|路径（，分隔）|value;
        String contentStr = "";
        for(int i = 0;i<followDetailInfoList.size();i++){
            FollowDetailInfo f= followDetailInfoList.get(i);
            if(f.checkStatus == -1){
                DialogBox.alert(this,"请选择是否合格");
                return;
            }
            if(contentStr.equals("")){
                // reality must be non-null here, since equals is called on it; an empty value is
                // sent as 0.
                contentStr = f.id+"|"+f.checkStatus+"|"+f.explainStr+"|"+f.stringsPath+"|"+(f.reality.equals("")?0:f.reality);
            }else{
                contentStr = contentStr + "^"+ f.id+"|"+f.checkStatus+"|"+f.explainStr+"|"+f.stringsPath+"|"+(f.reality.equals("")?0:f.reality);
            }
        }

        Log.e(TAG, "onIntentClick: "+contentStr);

        map.put("mark", contentStr);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST(url, 20872, map, AddFollowActivity.this);

    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected String setTitleString() {
        return "新增跟进";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    /**
     * Takes the adapter's current list, so the rows as edited on screen are what get uploaded and
     * submitted, then starts the upload chain at row 0.
     */
    @Override
    protected void onIntentClick(View v) {
        //提交
        followDetailInfoList = addFollowAdapter.getList();
        setLoadingDiaLog(true);
        setLoadingContent("上传图片中");
        postPicItem = 0;
        postPic(postPicItem);
    }

    /**
     * Uploads the photo paths picked for the given row (its addPicList, copied into a new list).
     * With no rows, an empty path list is uploaded and its success goes on to submit.
     */
    private void postPic(int position){
        ArrayList<String> filePath = new ArrayList<>();
        if(followDetailInfoList.size()>0){
           List<String> picString =  followDetailInfoList.get(position).addPicList;
            for(int i = 0;i<picString.size();i++){
                filePath.add(picString.get(i));
            }
        }
        _Volley().volleyUpload(filePath, 20840, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the photo-picker result: the picked paths replace addPicList of the row the
        // adapter marks as current. Only that row is redrawn, with payload 100 passed to the
        // adapter.
        if (resultCode == RESULT_OK) {
            ArrayList<String> mResults =  data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            //得到当前操作的item，再去通知adapter刷新列表
            int position = addFollowAdapter.getCurrentPosition();
            followDetailInfoList = addFollowAdapter.getList();
            FollowDetailInfo followDetailInfo = followDetailInfoList.get(position);
            followDetailInfo.addPicList = mResults;
            followDetailInfoList.set(position,followDetailInfo);

            // 在这里刷新列表！
            addFollowAdapter.notifyItemChanged(position,100);
        }
    }
}
