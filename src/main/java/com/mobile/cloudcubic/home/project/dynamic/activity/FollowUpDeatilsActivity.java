/*
 * Loads the follow-up records for one node, using the project id, node id and type from the
 * intent, and shows them grouped by year and month. onCreateView attaches the grouped adapter to
 * the shared groups list before it sends the GET request. onSuccess then turns each row into a
 * FollowUpBean holding its remarks and their image lists, refills that same list and notifies the
 * adapter. A non-200 status shows the server message in an alert and leaves the previously shown
 * groups in place.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpDetailsParentAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowRemarkBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowUpBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

/**
 * 跟进详情：一个进度/验收节点（"id"，项目 "projectId"，类型 "type"）的跟进记录，按年月分组
 * （FollowUpDetailsParentAdapter），签名和图片可点开查看
 */
public class FollowUpDeatilsActivity extends BaseActivity {

    /**
     * The adapter holds this list by reference, so it is cleared and refilled, never reassigned; a
     * new list would leave the adapter drawing the old one.
     */
    private ArrayList<FollowUpBean> groups = new ArrayList<FollowUpBean>();
    private FollowUpDetailsParentAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_follow_up_details_activity);
        int type = getIntent().getIntExtra("type", 0);
        ListView list = (ListView) findViewById(R.id.follow_up_details_list);
        // The same type value goes to the adapter and into the request query; a missing extra
        // becomes 0 in both places.
        adapter = new FollowUpDetailsParentAdapter(this, groups, type);
        list.setAdapter(adapter);
        // The dialog stays up until either onSuccess or onFailure turns it off.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=followdetail&projectId="
                + getIntent().getIntExtra("projectId", 0) + "&id=" + getIntent().getIntExtra("id", 0) + "&type=" + type,
                Config.GETDATA_CODE, this);
    }

    @Override
    protected String setTitleString() {
        return "跟进详情";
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
        JSONObject json = Utils.jsonIsTrue(result);
        // The status is checked before groups.clear(), so a rejected response keeps whatever was
        // shown before.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        groups.clear();
        JSONObject data = JSON.parseObject(json.getString("data"));
        // A missing data object or rows field leaves rows null, so the loop below runs zero times
        // and an empty list is shown.
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject g = rows.getJSONObject(i);
            FollowUpBean group = new FollowUpBean();
            group.year = g.getString("year");
            group.month = g.getString("month");
            // Each group gets a list even when "remarks" is absent, so the adapter sees an empty
            // list rather than null.
            group.remarks = new ArrayList<FollowRemarkBean>();
            JSONArray remarks = JSON.parseArray(g.getString("remarks"));
            for (int k = 0; remarks != null && k < remarks.size(); k++) {
                JSONObject r = remarks.getJSONObject(k);
                FollowRemarkBean remark = new FollowRemarkBean();
                remark.userName = r.getString("userName");
                // A missing avatar becomes "" and is not resolved; a present one is turned into a
                // full image URL. memo and imgUrl follow the same rule, while remouldRemark and
                // state stay null when missing.
                remark.avatars = r.getString("avatars") == null ? "" : Utils.getImageFileUrl(r.getString("avatars"));
                remark.time = r.getString("time");
                remark.memo = r.getString("memo") == null ? "" : r.getString("memo");
                remark.remouldRemark = r.getString("remouldRemark");
                remark.state = r.getString("state");
                remark.imgUrl = r.getString("imgUrl") == null ? "" : Utils.getImageFileUrl(r.getString("imgUrl"));
                remark.imageRows = new ArrayList<PicsItems>();
                JSONArray images = JSON.parseArray(r.getString("imageRows"));
                for (int m = 0; images != null && m < images.size(); m++) {
                    PicsItems pic = new PicsItems();
                    // Each entry's "path" is resolved to an image URL before it is wrapped in a
                    // PicsItems.
                    pic.setImg_url(Utils.getImageFileUrl(images.getJSONObject(m).getString("path")));
                    remark.imageRows.add(pic);
                }
                group.remarks.add(remark);
            }
            groups.add(group);
        }
        // The adapter is notified once, after every group is built.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A network failure only hides the dialog and shows a toast; the list is not touched.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
