/*
 * Shows client counts per category, built from one clientlibs request made as the view is created.
 * onSuccess walks the fixed TYPES table, reading each count from the key in its third column and
 * pairing it with the icon at the same index in ICONS, then hands the rebuilt list to
 * MyClientItemAdapter. Row order therefore follows TYPES, not the order of the reply.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.adapter.MyClientItemAdapter;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的客户：按分类列出客户数（myprojectlist.ashx 的 clientlibs，与所有客户相同的分类码），
 * 点一类由 MyClientItemAdapter 打开潜在客户分组或该类的客户列表
 */
public class MyClientActivity extends BaseActivity {

    /** 名称、分类码、计数键、图标，顺序与所有客户一致 */
    private static final String[][] TYPES = {
            {"潜在客户", "1", "one"}, {"目标客户", "2", "two"}, {"有效客户", "3", "three"}, {"定金客户", "7", "six"},
            {"签单客户", "5", "five"}, {"报备客户", "6", "filingCount"}, {"弃单客户", "4", "four"}};
    /**
     * Indexed in parallel with TYPES, so both arrays must keep the same length and order; a type
     * added without an icon makes ICONS[i] throw.
     */
    private static final int[] ICONS = {R.drawable.icon_potential_nor, R.drawable.icon_target_nor, R.drawable.icon_effective_nor,
            R.drawable.icon_deposit_client_nor, R.drawable.icon_sign_the_bill_nor, R.mipmap.icon_client_report,
            R.mipmap.icon_client_disposable_single};

    /**
     * Shared with the adapter and refilled in place.
     */
    private List<ClientEntity> mList = new ArrayList<ClientEntity>();
    private MyClientItemAdapter mAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_myclient_activity);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.client_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyClientItemAdapter(this, mList);
        recycler.setAdapter(mAdapter);
        // Sent once from onCreateView; there is no refresh, so the counts change only when the
        // screen is opened again.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=clientlibs", 355, this);
    }

    @Override
    protected String setTitleString() {
        return "我的客户";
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
        // data is taken as a string and parsed again; when that yields null, an empty object
        // stands in so every count below reads as 0.
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        if (data == null) {
            data = new JSONObject();
        }
        // Cleared only after a good reply, so an error status keeps the previous rows.
        mList.clear();
        for (int i = 0; i < TYPES.length; i++) {
            ClientEntity entity = new ClientEntity();
            entity.name = TYPES[i][0];
            entity.num = TYPES[i][1];
            // getIntValue gives 0 for a missing key; for example, a reply without filingCount
            // shows "0" for type 6.
            entity.clientCount = data.getIntValue(TYPES[i][2]) + "";
            entity.icon = ICONS[i];
            // isFree is read from the top level of data and copied to every row alike.
            entity.isFree = data.getIntValue("isFree");
            mList.add(entity);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
