/*
 * Lists recharge packages and submits the one chosen. selected holds the chosen position: taps
 * update it and redraw, so the adapter checks only that row, and the button posts that package's
 * type, count and price. onSuccess separates the package list reply (355) from the recharge reply
 * by code. For the recharge reply, only payState 1 counts as success.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.bean.ReChargeType;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短信充值：短信首页“充值”打开，不带参数。列出充值套餐（sms_terrace.ashx 的 rechargetype，每项 ReChargeType：
 * 条数、说明、类型、价格），选一项后“立即充值”发到 smsrecharge。只有后台答复已支付（data.payState 1）才算到账：
 * 发出 "SmsHome"（首页重新载入余额）并关闭；未支付时提示，余额不变。
 */
public class SmsRechargeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<ReChargeType> types = new ArrayList<ReChargeType>();
    /**
     * Position in types of the chosen package; -1 means none, and the button refuses to proceed.
     */
    private int selected = -1;
    private RechargeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        ListViewScroll list = (ListViewScroll) findViewById(R.id.lv_recharge);
        adapter = new RechargeAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/users/sms_terrace.ashx?action=rechargetype", 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selected = position;
        // Redraws every row because the previously checked row must be unchecked as well.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_recharge) {
            if (selected < 0) {
                ToastUtils.showShortCenterToast(this, "请选择充值套餐");
                return;
            }
            ReChargeType type = types.get(selected);
            Map<String, String> params = new HashMap<String, String>();
            // Values are sent exactly as received in the package list: smsCount and price stay
            // strings, and type is turned into text.
            params.put("type", "" + type.type);
            params.put("smsCount", type.smsCount);
            params.put("price", type.price);
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=smsrecharge", 732, params, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        JSONObject data = jsonobj.getJSONObject("data");
        // When data is absent, an empty object is used instead. rows then reads as null, giving an
        // empty list, and payState reads as 0, taking the not-paid branch rather than failing.
        if (data == null) {
            data = new JSONObject();
        }
        if (code == 355) {
            types.clear();
            JSONArray rows = data.getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                ReChargeType type = new ReChargeType();
                type.type = obj.getIntValue("type");
                type.smsCount = obj.getString("smsCount");
                type.hintStr = obj.getString("hintStr");
                type.price = obj.getString("price");
                type.jinqian = obj.getIntValue("jinqian");
                type.zfjinqian = obj.getIntValue("zfjinqian");
                types.add(type);
            }
            // After a reload a position may point to a different package, so the choice is
            // cleared.
            selected = -1;
            adapter.notifyDataSetChanged();
        } else if (data.getIntValue("payState") == 1) {
            EventBus.getDefault().post("SmsHome");
            ToastUtils.showShortCenterToast(this, "充值成功");
            finish();
        } else {
            DialogBox.alert(this, "订单未支付，短信余额未增加");
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_recharge_activity);
    }

    @Override
    protected String setTitleString() {
        return "短信充值";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    private class RechargeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows reuse the people-item layout: its checkbox shows count and price, and its
                // info line shows the hint.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_sms_people_item, null);
            }
            ReChargeType type = types.get(position);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_people);
            check.setText(type.smsCount + "条  ￥" + type.price);
            // The checked state is set on every bind because recycled rows keep their old state.
            check.setChecked(position == selected);
            // Skips the check animation so a recycled row shows its current state at once while
            // scrolling.
            check.jumpDrawablesToCurrentState();
            ((TextView) convertView.findViewById(R.id.tv_people_info)).setText(type.hintStr);
            return convertView;
        }
    }
}
