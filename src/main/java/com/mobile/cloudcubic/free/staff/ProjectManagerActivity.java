/*
 * Shows project staff as a collapsible tree. One GET request loads the people, and onSuccess turns
 * each row into a PersonBean carrying its own id and its parent's pId. A new
 * SimpleTreeListViewAdapter is then built over that list and set on the ListView. The activity
 * keeps no list state of its own; each response replaces the adapter.
 */
package com.mobile.cloudcubic.free.staff;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.SimpleTreeListViewAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.PersonBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目人员：按上下级排成树（InsideEmployee.ashx 的 projectpeople，每人 id、pId），由 SimpleTreeListViewAdapter 画出，
 * 点有下级的人展开或收起
 */
public class ProjectManagerActivity extends BaseActivity {

    private ListView peopleLv;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.free_staff_projectmanager_activity);
        peopleLv = (ListView) findViewById(R.id.lv_project_people);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=projectpeople", 355, this);
    }

    @Override
    protected String setTitleString() {
        return "项目人员";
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
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // A fresh list for each response, handed to a new adapter, so nothing carries over from an
        // earlier load.
        List<PersonBean> people = new ArrayList<PersonBean>();
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        // If data or rows is missing, the loop does not run and the tree is built empty.
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            PersonBean bean = new PersonBean();
            bean.id = obj.getIntValue("id");
            // getIntValue gives 0 when pId is absent.
            bean.pId = obj.getIntValue("pId");
            bean.realName = obj.getString("realName");
            bean.shenfen = obj.getString("shenfen");
            // A missing avatar becomes an empty string rather than null.
            bean.avatar = obj.getString("avatar") == null ? "" : obj.getString("avatar");
            bean.chilCount = obj.getIntValue("chilCount");
            people.add(bean);
        }
        // The adapter constructor declares IllegalAccessException. If it is thrown, the failure
        // toast is shown and the previous adapter stays in place.
        try {
            peopleLv.setAdapter(new SimpleTreeListViewAdapter<PersonBean>(peopleLv, this, people, 0));
        } catch (IllegalAccessException e) {
            ToastUtils.showShortToast(this, Config.RequestFailure);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A network failure gives a toast and leaves any existing tree unchanged.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
