/*
 * Loads an order's materials with the goodorderdetail request (code 357) into commodityInfos, the
 * list the row adapter is built on. The submit tap then sends every item's count and remark as one
 * JSON rows field to orderconfirm (code 20872). onSuccess tells the two replies apart by code: a
 * 200 reply to the submit shows its message and closes the screen, while a 200 reply to the load
 * replaces the list. Any non-200 reply shows the server message and leaves the screen open.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.home.project.dynamic.signharvest.adapter.EditMaterilsSignForConfirmAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单材料签收确认（整单确认）：extras "orderId"、"projectId"、"numberCount"（发货数）。列出订单的材料
 * （projectdynamic.ashx 的 goodorderdetail），每项的签收数量与批注由 EditMaterilsSignForConfirmAdapter 编辑，
 * 确认后提交 orderconfirm（rows：每项 id、count、remark）
 */
public class MaterilsSignForConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both default to 0 when the extra is absent, and go into the request URLs as they are.
     */
    private int orderId, projectId;
    protected ListView mListView;
    protected List<CommodityInfo> commodityInfos = new ArrayList<CommodityInfo>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        orderId = getIntent().getIntExtra("orderId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        setContentView(R.layout.home_project_dynamic_materilssignforconfirm_activity);
        mListView = (ListView) findViewById(R.id.sign_list);
        // The adapter gets the same list object that onSuccess later refills, and onSuccess
        // reaches the adapter again through getAdapter to notify it.
        mListView.setAdapter(new EditMaterilsSignForConfirmAdapter(this, commodityInfos, 1));
        findViewById(R.id.sign_submit).setOnClickListener(this);
        // The dialog is shown before the request and hidden in both callbacks.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodorderdetail&orderid=" + orderId, 357, this);
    }

    @Override
    public void onClick(View v) {
        // One row is built per loaded item in list order; the first item whose count is empty
        // stops the submit with a prompt naming that item, and nothing is sent.
        JSONArray rows = new JSONArray();
        for (int i = 0; i < commodityInfos.size(); i++) {
            CommodityInfo info = commodityInfos.get(i);
            // An item never shown has no typed count and is sent with the limit its row would show.
            String count = info.count != null ? info.count.trim() : (info.postQty > 0 ? info.postQty : info.qty) + "";
            // Only typed text can be empty here, such as whitespace alone, since the fallback is
            // always a number.
            if (count.length() == 0) {
                ToastUtils.showShortToast(this, "请输入" + info.j_name + "的签收数量");
                return;
            }
            JSONObject item = new JSONObject();
            item.put("id", info.id);
            item.put("count", count);
            // A null remark is sent as an empty string, so every row has the same three keys.
            item.put("remark", info.remark == null ? "" : info.remark);
            rows.add(item);
        }
        // Refuses an empty list, for example before the load has succeeded, instead of posting an
        // empty rows array.
        if (rows.size() == 0) {
            ToastUtils.showShortToast(this, "没有可签收的材料");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // rows goes as a single form field holding the JSON array text, e.g.
        // [{"id":5,"count":"3","remark":""}], where count is a string.
        map.put("rows", rows.toJSONString());
        setLoadingDiaLog(true);
        // orderid and projectid go in the query string and the rows go in the body; the reply
        // arrives under code 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=orderconfirm&orderid=" + orderId
                + "&projectid=" + projectId, 20872, map, this);
    }

    @Override
    protected String setTitleString() {
        return "签收确认";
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
        // A non-200 status stops here for both requests, so a refused submit keeps the screen open
        // with the entered values.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // Success on the submit closes the screen; any other code is handled as the detail load.
        if (code == 20872) {
            ToastUtils.showShortToast(this, jsonobj.getString("msg"));
            finish();
            return;
        }
        // Cleared first, so a reply without data or rows shows an empty list.
        commodityInfos.clear();
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        JSONArray rows = data == null ? null : data.getJSONArray("rows");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            CommodityInfo info = new CommodityInfo();
            info.id = obj.getIntValue("id");
            info.j_name = obj.getString("j_name");
            info.j_spec = obj.getString("j_spec");
            // A missing qty or postQty reads as 0; with both 0, an untouched row sends "0".
            info.qty = obj.getIntValue("qty");
            info.postQty = obj.getIntValue("postQty");
            info.confirmCount = obj.getIntValue("confirmCount");
            // The server's remark is loaded here, so an untouched row posts it back as it is.
            info.remark = obj.getString("remark");
            commodityInfos.add(info);
        }
        ((EditMaterilsSignForConfirmAdapter) mListView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // The same toast is shown for both requests; a failed load leaves the list as it was.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
