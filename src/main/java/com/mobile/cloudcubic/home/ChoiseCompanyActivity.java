/*
 * Lists the branch companies from the chonsecompanylist request and pre-ticks the one whose code
 * matches the answer's companyCode. A tap ticks that row alone and sends its id and code to the
 * chonsecompany request. The two requests share onSuccess and are told apart by LIST_CODE and
 * CHOISE_CODE. A non-200 status from either request only shows the server message, while a
 * successful switch sets result 291 and closes the screen. The layout is built in code: the
 * inflated top_operation_main bar, then a ListView that takes the remaining height.
 */
package com.mobile.cloudcubic.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择分公司：点选一家并在服务器切换成功后以结果码 291 返回
 */
public class ChoiseCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Tags the list request and the switch request so onSuccess can tell their answers apart.
     */
    private final int LIST_CODE = 357;
    private final int CHOISE_CODE = 20872;
    private List<GroupEdition> editionlist = new ArrayList<GroupEdition>();
    private GroupEditionAdapter mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);
        // 顶部栏下面放分公司列表
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getLayoutInflater().inflate(R.layout.top_operation_main, root, false), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(this);
        // Height 0 with weight 1 lets the list fill whatever the top bar leaves.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        mAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, editionlist);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=chonsecompanylist", LIST_CODE, this);
    }

    @Override
    protected String setTitleString() {
        return "选择分公司";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tick moves at once, before the server confirms the switch.
        for (int i = 0; i < editionlist.size(); i++) {
            editionlist.get(i).ischeck = i == position;
        }
        mAdapter.notifyDataSetChanged();
        GroupEdition entity = editionlist.get(position);
        Map<String, String> map = new HashMap<String, String>();
        map.put("branchOfficeInfo", entity.id + "");//分公司id
        map.put("companycode", entity.companyCode);//分公司编码
        setLoadingDiaLog(true);
        // The loading dialog stays up until onSuccess or onFailure hides it.
        _Volley().volleySetCompany_GET("/mobileHandle/company/company.ashx?action=chonsecompany", CHOISE_CODE, map, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if (josnobj.getIntValue("status") != 200) {
            DialogBox.alert(this, josnobj.getString("msg"));
        } else if (code == LIST_CODE) {
            editionlist.clear();
            JSONObject data = JSON.parseObject(josnobj.getString("data"));
            String companyCode = data.getString("companyCode");
            // A missing rows array leaves the list empty.
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    GroupEdition comp = new GroupEdition();
                    comp.id = obj.getIntValue("id");
                    comp.company = obj.getString("companyName");
                    comp.companyCode = obj.getString("companyCode");
                    // 当前所在的分公司默认选中
                    comp.ischeck = comp.companyCode != null && comp.companyCode.equals(companyCode);
                    editionlist.add(comp);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (code == CHOISE_CODE) {
            // 调用方以结果码 291 判断已切换分公司
            setResult(291);
            // Closes only after the result is set, so the caller receives 291.
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A failure of either request only hides the dialog and shows a toast; the list and its
        // ticks stay as they were.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
