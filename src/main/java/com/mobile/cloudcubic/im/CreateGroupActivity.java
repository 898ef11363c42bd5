/*
 * Loads the user's contacts, lets the user tick any number of them and posts a new group.
 * onCreateView reshapes the shared picker layout, adds a name field in code and sends the contact
 * GET. onSuccess fills two parallel lists from the reply. The checks live in the ListView, so
 * checked() maps the checked positions back to user names; both the live counter and the 确定
 * handler read it. The two request codes let onSuccess tell the contact reply from the create
 * reply.
 */
package com.mobile.cloudcubic.im;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建群组：opened from group search once the grade check allows it. The user names the group and
 * ticks members among the contacts (the people picker layout im_new_chat_select_group_member);
 * 确定(n) sends the name and the members' user names.
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final int CONTACT_CODE = 293;
    private final int CREATE_CODE = 291;
    private EditText mNameEdit;
    private ListView mListView;
    private TextView resultTv, checkTv;
    /**
     * mNames and mUserNames are parallel: index i is the same contact in both. mNames is also the
     * ArrayAdapter's list, so it is refilled in place and never replaced.
     */
    private List<String> mNames = new ArrayList<String>();
    private List<String> mUserNames = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.im_new_chat_select_group_member);
        // The picker's search and letter bar are not used here: the contacts are few and unsorted.
        findViewById(R.id.search_view).setVisibility(View.GONE);
        findViewById(R.id.side_letter_bar).setVisibility(View.GONE);
        mListView = (ListView) findViewById(R.id.lv_link_man);
        mNameEdit = new EditText(this);
        mNameEdit.setHint("请输入群组名称");
        mNameEdit.setSingleLine(true);
        mNameEdit.setBackgroundColor(0xFFFFFFFF);
        mNameEdit.setPadding(24, 24, 24, 24);
        // The name field goes into the list's grandparent at index 1, as its second child, with
        // LinearLayout params. That container is therefore expected to be a LinearLayout.
        ViewGroup root = (ViewGroup) ((View) mListView.getParent()).getParent();
        root.addView(mNameEdit, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The built-in multiple-choice row, together with CHOICE_MODE_MULTIPLE, lets the ListView
        // keep the check state by itself.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, mNames);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        resultTv = (TextView) findViewById(R.id.tv_result);
        checkTv = (TextView) findViewById(R.id.tv_check);
        checkTv.setOnClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/friendaddconpeop.ashx?action=contact", CONTACT_CODE, this);
    }

    private List<String> checked() {
        List<String> members = new ArrayList<String>();
        SparseBooleanArray positions = mListView.getCheckedItemPositions();
        // Walks the user-name indexes and asks the checked array about each one; a position never
        // touched reads false. For example, names [a, b, c] with rows 0 and 2 ticked give [a, c].
        for (int i = 0; i < mUserNames.size(); i++) {
            if (positions.get(i)) {
                members.add(mUserNames.get(i));
            }
        }
        return members;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The count is redone on each tap, because a tap can either check or uncheck a row.
        int size = checked().size();
        resultTv.setText("已选择" + size);
        checkTv.setText("确定(" + size + ")");
    }

    @Override
    public void onClick(View v) {
        String name = mNameEdit.getText().toString().trim();
        List<String> members = checked();
        // The name is checked before the members, so an empty form shows only the name hint.
        if (name.equals("")) {
            ToastUtils.showShortCenterToast(this, "请输入群组名称");
            return;
        }
        if (members.size() == 0) {
            ToastUtils.showShortCenterToast(this, "请选择群成员");
            return;
        }
        StringBuilder usernames = new StringBuilder();
        for (String member : members) {
            // Joins the names with commas and no trailing comma, so [u1, u2] becomes u1,u2.
            usernames.append(usernames.length() == 0 ? "" : ",").append(member);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupname", name);
        params.put("usernames", usernames.toString());
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobileHandle/friends/cgroup.ashx?action=create", CREATE_CODE, params, this);
    }

    @Override
    protected String setTitleString() {
        return "创建群组";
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
        JSONObject job = Utils.jsonIsTrue(result);
        // A non-200 reply shows msg for either request and changes nothing else.
        if (job.getIntValue("status") != 200) {
            DialogBox.alert(this, job.getString("msg"));
        } else if (code == CONTACT_CODE) {
            // Both lists are cleared first, so a repeated reply does not add the contacts twice.
            mNames.clear();
            mUserNames.clear();
            JSONArray rows = job.getJSONArray("rows");
            // A missing rows array leaves both lists empty.
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                mNames.add(obj.getString("realname"));
                mUserNames.add(obj.getString("username"));
            }
            mAdapter.notifyDataSetChanged();
        } else if (code == CREATE_CODE) {
            // A created group shows the server's msg through alertFins.
            DialogBox.alertFins(this, job.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
