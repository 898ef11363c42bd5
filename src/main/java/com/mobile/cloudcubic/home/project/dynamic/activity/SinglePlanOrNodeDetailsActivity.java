/*
 * Shows the follow-up records of one node. getData requests them for the intent's cspId and
 * projectId with code 732. onSuccess rebuilds followInfos, giving each record its standard items
 * with resolved picture URLs, then notifies the adapter set up in onCreateView. The title-bar
 * action opens the add-follow form for this node. A receiver registered in onCreate only sets
 * needReload when a broadcast carries isRefresh=true. onResume clears that flag and reloads once,
 * so the reload happens when the user is back on this screen, and onDestroy unregisters the
 * receiver.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.activity.AddFollowActivity;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter.SingleFollowInfoAdapter;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.FollowInfo;
import com.mobile.cloudcubic.home.project.dynamic.followstandard.bean.StandardInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个计划、节点详情（"projectId"、"cspId"、"type"）。列出该节点按标准的跟进记录（newconstructionschedule.ashx 的
 * marklistbycspid），每条由 SingleFollowInfoAdapter 画出，其中的检查项点开 FollowResultActivity。右上角"新增跟进"打开
 * 该节点的跟进表单 AddFollowActivity（"cspid"），表单提交成功后广播 "SinglePlanOrNodeDetailsActivity"，收到后回到本页时重新加载。
 */
public class SinglePlanOrNodeDetailsActivity extends BaseActivity {

    /**
     * These are read from the intent in onCreateView and used by getData; each is 0 when absent.
     */
    private int cspId, projectId;
    /**
     * Set by the receiver and consumed by onResume, so several broadcasts before returning still
     * cause a single reload.
     */
    private boolean needReload;
    private ListView followLv;
    private List<FollowInfo> followInfos = new ArrayList<FollowInfo>();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 表单提交后先回到这里才重新加载（onResume）
            if (intent.getBooleanExtra("isRefresh", false)) {
                needReload = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("新增跟进");
        // The action string must match the one the form broadcasts, and this registration pairs
        // with unregisterReceiver in onDestroy.
        registerReceiver(receiver, new IntentFilter("SinglePlanOrNodeDetailsActivity"));
        // needReload starts false, so the first onResume after this load does not fetch again.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            // The flag is cleared before fetching, so a later onResume without a new broadcast
            // does not reload.
            needReload = false;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        cspId = getIntent().getIntExtra("cspId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        setContentView(R.layout.home_project_dynamic_singleplanornode_activity);
        followLv = (ListView) findViewById(R.id.lv_follow);
        // No field keeps this adapter; onSuccess gets it back from the ListView.
        followLv.setAdapter(new SingleFollowInfoAdapter(this, followInfos));
    }

    private void getData() {
        // Every load, including reloads, shows the dialog until a response arrives.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/myproject/newconstructionschedule.ashx?action=marklistbycspid&cspid=" + cspId
                + "&projectId=" + projectId, 732, this);
    }

    @Override
    protected String setTitleString() {
        return "节点详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The node id is sent under the lowercase key "cspid"; the value is read again from the
        // intent, which is the same source as the cspId field.
        startActivity(new Intent(this, AddFollowActivity.class).putExtra("cspid", getIntent().getIntExtra("cspId", 0)));
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // A non-200 status keeps the current list and only alerts the server message.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        followInfos.clear();
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            FollowInfo info = new FollowInfo();
            info.userName = obj.getString("userName");
            info.createTime = obj.getString("createTime");
            // The avatar path is stored as given, unlike the standard pictures, which are resolved
            // below.
            info.headUrl = obj.getString("avatars");
            info.standardInfoList = new ArrayList<StandardInfo>();
            JSONArray items = obj.getJSONArray("standardRows");
            for (int j = 0; items != null && j < items.size(); j++) {
                JSONObject s = items.getJSONObject(j);
                StandardInfo standard = new StandardInfo();
                // A standard without its own "cspid" takes the page's node id: with a page cspId
                // of 15 and no key in the row, standard.cspid is 15.
                standard.cspid = s.containsKey("cspid") ? s.getIntValue("cspid") : cspId;
                standard.num = s.getIntValue("num");
                standard.question = s.getString("question");
                // The server's "result" is stored as standardResult and reads as 0 when missing; a
                // missing actureValue becomes "".
                standard.standardResult = s.getIntValue("result");
                standard.actureValue = s.getString("actureValue") == null ? "" : s.getString("actureValue");
                standard.standardPics = new ArrayList<String>();
                JSONArray pics = s.getJSONArray("imageRows");
                for (int k = 0; pics != null && k < pics.size(); k++) {
                    // Each picture path is turned into a full image URL.
                    standard.standardPics.add(Utils.getImageFileUrl(pics.getJSONObject(k).getString("path")));
                }
                info.standardInfoList.add(standard);
            }
            followInfos.add(info);
        }
        ((SingleFollowInfoAdapter) followLv.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A network failure only hides the dialog and shows a toast.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate, so the receiver does not outlive this
        // activity.
        unregisterReceiver(receiver);
    }
}
