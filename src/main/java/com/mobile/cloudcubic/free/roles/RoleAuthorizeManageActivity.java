/*
 * Shows the role's permission groups and tracks which permission items are checked. onCreateView
 * creates the adapter over the same mList and selectId objects the activity keeps, then sends one
 * GET request. onSuccess refills both lists in place, and complete normalizes every group before
 * the adapter is notified. Because the adapter holds references to these lists, they must be
 * mutated and never reassigned.
 */
package com.mobile.cloudcubic.free.roles;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.AssignRolePermissionsAdapter;
import com.mobile.cloudcubic.free.entity.AssignRoleChild;
import com.mobile.cloudcubic.free.entity.AssignRolePermissions;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色授权管理（架构里的“角色权限”）：RoleAuthorize.ashx 的 permissions 给出权限组（name、children 权限项、
 * assign 下级组），由 AssignRolePermissionsAdapter 画出；点一项切换选中，选中的 id 记在 selectId。
 */
public class RoleAuthorizeManageActivity extends BaseActivity {

    /**
     * Shared by reference with the adapter. It is cleared and refilled in onSuccess and never
     * replaced, so the adapter always reads the current groups.
     */
    private List<AssignRolePermissions> mList = new ArrayList<>();
    /**
     * Checked permission ids kept as strings. The adapter receives this same list, so toggles it
     * makes and the seeding done in complete land in one place.
     */
    private ArrayList<String> selectId = new ArrayList<>();
    private AssignRolePermissionsAdapter mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.free_roles_assignrole_activity);
        mAdapter = new AssignRolePermissionsAdapter(this, mList, selectId);
        ((ListView) findViewById(R.id.role_permissions_list)).setAdapter(mAdapter);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/RoleAuthorize.ashx?action=permissions", 355, this);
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
        JSONObject obj = Utils.jsonIsTrue(result);
        // On a non-200 status the message is shown and the previous groups and selections stay on
        // screen unchanged.
        if (obj.getIntValue("status") != 200) {
            DialogBox.alert(this, obj.getString("msg"));
            return;
        }
        mList.clear();
        // Cleared together with mList so that a reload cannot keep ids from an earlier response;
        // complete seeds it again from the new data.
        selectId.clear();
        JSONObject data = obj.getJSONObject("data");
        if (data != null && data.getString("rows") != null) {
            mList.addAll(JSON.parseArray(data.getString("rows"), AssignRolePermissions.class));
        }
        // Must run before notifyDataSetChanged so the adapter never sees a group whose lists are
        // still null.
        complete(mList);
        mAdapter.notifyDataSetChanged();
    }

    /** The adapters count children and sub-groups without null checks; checked items start in selectId. */
    private void complete(List<AssignRolePermissions> groups) {
        for (AssignRolePermissions group : groups) {
            if (group.children == null) {
                group.children = new ArrayList<>();
            }
            if (group.assign == null) {
                group.assign = new ArrayList<>();
            }
            for (AssignRoleChild child : group.children) {
                if (child.isCheck == 1) {
                    // For example, a child with id 12 and isCheck 1 adds "12". An id that appears
                    // in several groups is added once for each.
                    selectId.add("" + child.id);
                }
            }
            // Recurses into the sub-groups, so nested groups of any depth get the same null
            // filling and seeding.
            complete(group.assign);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // On a network failure only a toast is shown, and the list keeps whatever it last
        // displayed.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
