/*
 * Loads the request category tree for an order and shows it in two lists. The left list holds
 * top-level categories, which have pId 0. The right list shows the descendants of the chosen
 * category as an expandable tree. onCreateView requests labourtype with code 357. onSuccess
 * rebuilds allTypes and rootTypes from the rows and selects the first root. showClassify walks
 * allTypes breadth-first from the chosen root to collect every descendant.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.MachineClassifyAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.TypeAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.TypeInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加申购：extras "orderId"、"projectId"。申购类别树（newRequestOrder.ashx 的 labourtype）：大类（pId 为 0）
 * 由 TypeAdapter 列出，点一个大类，它下面的机械类别由 MachineClassifyAdapter 画成可展开的树
 */
public class AddSubcribeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private int orderId, projectId;
    private ListView typeLv, classifyLv;
    /**
     * Every category from the last reply; rootTypes below is the subset with pId 0, and
     * TypeAdapter shows that subset.
     */
    private List<TypeInfo> allTypes = new ArrayList<TypeInfo>();
    private List<TypeInfo> rootTypes = new ArrayList<TypeInfo>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Extras are read and views set up here, before the first request is sent.
        orderId = getIntent().getIntExtra("orderId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        setContentView(R.layout.home_material_addsubcribe_activity);
        typeLv = (ListView) findViewById(R.id.lv_type);
        classifyLv = (ListView) findViewById(R.id.lv_classify);
        typeLv.setAdapter(new TypeAdapter(this, rootTypes));
        typeLv.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourtype&orderId=" + orderId
                + "&projectId=" + projectId, 357, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes rootTypes, the list TypeAdapter draws from.
        showClassify(rootTypes.get(position));
    }

    /** 大类下的全部类别（子孙）交给树适配器，大类的直接子类成为树根 */
    private void showClassify(TypeInfo type) {
        // parents works as a queue that grows inside the loop, and the index-based loop reads new
        // entries as they are added, so every level is reached. Example: root 1, child 5 (pId 1),
        // grandchild 9 (pId 5): parents goes [1] → [1,5] → [1,5,9] and nodes ends as [5,9].
        List<TypeInfo> nodes = new ArrayList<TypeInfo>();
        List<Integer> parents = new ArrayList<Integer>();
        parents.add(type.id);
        for (int i = 0; i < parents.size(); i++) {
            for (TypeInfo t : allTypes) {
                // The root itself is excluded, and the contains check adds each category at most
                // once, so parents stays bounded even if pId links form a loop.
                if (t.pId == parents.get(i) && t != type && !nodes.contains(t)) {
                    nodes.add(t);
                    parents.add(t.id);
                }
            }
        }
        try {
            // The adapter's constructor declares IllegalAccessException; if it is thrown, the
            // right list keeps its previous adapter and a failure toast is shown.
            classifyLv.setAdapter(new MachineClassifyAdapter<TypeInfo>(classifyLv, this, nodes, 0));
        } catch (IllegalAccessException e) {
            ToastUtils.showShortToast(this, Config.RequestFailure);
        }
    }

    @Override
    protected String setTitleString() {
        return "添加申购";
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
        // Both lists are cleared before parsing, so a second reply replaces the tree instead of
        // duplicating it.
        allTypes.clear();
        rootTypes.clear();
        // data is parsed from its string form; when it is missing, no rows are read and both lists
        // stay empty.
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            TypeInfo info = new TypeInfo();
            info.id = obj.getIntValue("id");
            info.pId = obj.getIntValue("pId");
            info.name = obj.getString("name");
            allTypes.add(info);
            if (info.pId == 0) {
                rootTypes.add(info);
            }
        }
        ((TypeAdapter) typeLv.getAdapter()).notifyDataSetChanged();
        // The first root is checked and its tree shown automatically; with no roots, the right
        // list is left as it was.
        if (rootTypes.size() > 0) {
            typeLv.setItemChecked(0, true);
            showClassify(rootTypes.get(0));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
