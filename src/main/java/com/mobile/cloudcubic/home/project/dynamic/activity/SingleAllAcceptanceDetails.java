/*
 * Fetches all acceptance items of one acceptance, using the node and acceptance ids from the
 * intent. Each row is mapped to a CreateAcceptanceChild, including its sample and actual image
 * lists. The list adapter shares the items list, so onSuccess clears and refills it and then
 * notifies the adapter. images() turns a JSON array string of path objects into an ImageBean list
 * and is used for both image fields. A non-200 status alerts the server message and keeps the old
 * items, and a network failure only shows a toast.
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
import com.mobile.cloudcubic.home.project.dynamic.adapter.AllAcceptanceDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.CreateAcceptanceChild;
import com.mobile.cloudcubic.home.project.dynamic.bean.ImageBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单项验收详情：一次验收（"acceptId"，节点 "cspId"，提交状态 "submitState"）的全部验收项
 * （AllAcceptanceDetailsAdapter：内容、标准、例图/实图、验收人与意见，图片点开查看）
 */
public class SingleAllAcceptanceDetails extends BaseActivity {

    /**
     * The adapter holds this list by reference; it is refilled in place, never replaced.
     */
    private List<CreateAcceptanceChild> items = new ArrayList<CreateAcceptanceChild>();
    private AllAcceptanceDetailsAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_single_acceptance_details_activity);
        ListView list = (ListView) findViewById(R.id.single_acceptance_list);
        adapter = new AllAcceptanceDetailsAdapter(this, items);
        list.setAdapter(adapter);
        setLoadingDiaLog(true);
        // Only cspId and acceptId go into the query; missing extras are sent as 0.
        _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=acceptdetail&cspId=" + getIntent().getIntExtra("cspId", 0)
                + "&acceptId=" + getIntent().getIntExtra("acceptId", 0), Config.GETDATA_CODE, this);
    }

    @Override
    protected String setTitleString() {
        return "验收详情";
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
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
            return;
        }
        items.clear();
        JSONObject data = JSON.parseObject(json.getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        // A missing data or rows field gives zero iterations, so the screen shows an empty list.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            CreateAcceptanceChild item = new CreateAcceptanceChild();
            item.name = obj.getString("name");
            // images() always returns a list, possibly empty, so the size() calls below never meet
            // null.
            item.templemImgs = images(obj.getString("templemImgs"));
            item.mImgs = images(obj.getString("mImgs"));
            // imageCount counts actual photos only, while tImageCount counts both kinds; 2 sample
            // and 3 actual images give imageCount 3 and tImageCount 5.
            item.imageCount = item.mImgs.size();
            item.tImageCount = item.templemImgs.size() + item.mImgs.size();
            item.tRemark = obj.getString("tRemark");
            item.acceptanceCount = obj.getString("acceptanceCount");
            item.stateStr = obj.getString("stateStr") == null ? "" : obj.getString("stateStr");
            // The avatar becomes "" when missing and a resolved URL otherwise, while image paths
            // in the ImageBean lists are stored as given.
            item.avatar = obj.getString("avatar") == null ? "" : Utils.getImageFileUrl(obj.getString("avatar"));
            item.realName = obj.getString("realName");
            item.createTime = obj.getString("createTime");
            item.remark = obj.getString("remark");
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    private static List<ImageBean> images(String json) {
        List<ImageBean> list = new ArrayList<ImageBean>();
        // When parseArray yields null the loop is skipped and an empty list is returned.
        JSONArray rows = JSON.parseArray(json);
        for (int i = 0; rows != null && i < rows.size(); i++) {
            ImageBean image = new ImageBean();
            image.path = rows.getJSONObject(i).getString("path");
            list.add(image);
        }
        return list;
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A network failure only hides the dialog and shows a toast; items stay unchanged.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
