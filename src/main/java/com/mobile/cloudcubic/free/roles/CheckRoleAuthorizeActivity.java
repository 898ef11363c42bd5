/*
 * Lets the user pick one role from a list built in code under the top bar. A GET with code 355
 * fills mRoleIds and mRoleNames in one loop, so a row position indexes both. Tapping a row returns
 * roleId and rolename with result code 598 and closes; back closes without setting a result.
 */
package com.mobile.cloudcubic.free.roles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择角色授权：点选一个角色后以结果码 598 返回 roleId、rolename
 */
public class CheckRoleAuthorizeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private List<Integer> mRoleIds = new ArrayList<Integer>();
    private List<String> mRoleNames = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        // 顶部栏下面放角色列表
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getLayoutInflater().inflate(R.layout.top_operation_main, root, false));
        ListView listView = new ListView(this);
        // Height 0 with weight 1 lets the list take all the space below the top bar.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // The adapter wraps mRoleNames, so refilling that list and calling notifyDataSetChanged
        // updates the rows.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mRoleNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // No loading dialog is shown here, although onSuccess hides one anyway.
        _Volley().volleyRequest_GET("/newmobilehandle/RoleAuthorize.ashx?action=list", 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("roleId", mRoleIds.get(position).intValue());
        data.putExtra("rolename", mRoleNames.get(position));
        // Callers must look for 598 rather than RESULT_OK; leaving by back gives the default
        // RESULT_CANCELED.
        setResult(598, data);
        finish();
    }

    @Override
    protected String setTitleString() {
        return "角色授权";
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
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
                return;
            }
            // Both lists are cleared together and refilled in one loop so their positions stay
            // matched.
            mRoleIds.clear();
            mRoleNames.clear();
            JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    // fastjson's getIntValue yields 0 when id is missing, so such a role returns
                    // roleId 0.
                    mRoleIds.add(obj.getIntValue("id"));
                    mRoleNames.add(obj.getString("name"));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
