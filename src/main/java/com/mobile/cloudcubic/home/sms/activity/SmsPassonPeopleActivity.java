/*
 * Lets the user give SMS credits to chosen employees out of the balance passed in by the caller.
 * onCreate reads the balance and requests the employee list. Taps toggle a row and refresh the
 * selected count. The top-right action checks the selection, the per-person count and the total
 * against the balance before posting. onSuccess tells the two replies apart by code: 355 fills the
 * list, and any other code is the gift result.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsPeopleAdapter;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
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
 * 赠送短信：短信首页“赠送”打开（extra residueDay，余额）。勾选公司员工（InsideEmployee.ashx 的 list），
 * 填每人赠送条数，总数不能超过余额；右上角“赠送”发到 sms_terrace.ashx 的 smsgive，成功后发出 "SmsHome"
 * （首页重新载入余额）并关闭。赠送明细见余额明细里的 SmsCountEmployeesActivity。
 */
public class SmsPassonPeopleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Balance that every gift's total is checked against.
     */
    private int residue;
    private EditText countEt;
    private TextView countTv;
    /**
     * Employee rows shared with SmsPeopleAdapter; the selection is read back from each bean's
     * isSelect.
     */
    private List<SmsCustomerBean> people = new ArrayList<SmsCustomerBean>();
    private SmsPeopleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("赠送");
        try {
            // A missing or non-numeric extra makes parseInt throw, leaving 0, which blocks every
            // gift at the total check.
            residue = Integer.parseInt(getIntent().getStringExtra("residueDay"));
        } catch (NumberFormatException e) {
            residue = 0;
        }
        ((TextView) findViewById(R.id.tv_residue)).setText("短信余额：" + residue + "条");
        countEt = (EditText) findViewById(R.id.et_count);
        countTv = (TextView) findViewById(R.id.tv_people_count);
        ListViewScroll peopleList = (ListViewScroll) findViewById(R.id.lv_people);
        adapter = new SmsPeopleAdapter(this, people);
        peopleList.setAdapter(adapter);
        peopleList.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/InsideEmployee.ashx?action=list", 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.toggle(position);
        // Recounted by scanning people after the adapter handles the tap, so the header follows
        // the beans' isSelect state.
        countTv.setText("赠送人员（已选" + selected().size() + "人）");
    }

    private List<SmsCustomerBean> selected() {
        List<SmsCustomerBean> list = new ArrayList<SmsCustomerBean>();
        for (SmsCustomerBean bean : people) {
            if (bean.isSelect) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    protected void onIntentClick(View v) {
        // Checks run in this order: no recipients, then a missing or zero count, then a total
        // above the balance. The first failure shows its message and stops.
        List<SmsCustomerBean> to = selected();
        String countStr = countEt.getText().toString().trim();
        if (to.isEmpty()) {
            ToastUtils.showShortCenterToast(this, "请选择赠送人员");
            return;
        }
        int count;
        try {
            count = TextUtils.isEmpty(countStr) ? 0 : Integer.parseInt(countStr);
        } catch (NumberFormatException e) {
            // Only digits can be typed, so this is a count past the int range: over any balance.
            count = Integer.MAX_VALUE;
        }
        if (count <= 0) {
            ToastUtils.showShortCenterToast(this, "请输入赠送条数");
            return;
        }
        // Multiplying as long keeps a large count from wrapping: 2,000,000,000 for 2 people is
        // 4,000,000,000, above any balance, where int math would go negative and pass. With a
        // balance of 100 and 3 people, 30 each totals 90 and passes, while 40 each totals 120 and
        // is refused.
        if ((long) count * to.size() > residue) {
            DialogBox.alert(this, "赠送总数超过短信余额（" + residue + "条）");
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (SmsCustomerBean bean : to) {
            // Joins ids with commas and no leading comma; ids 5 then 9 give "5,9".
            ids.append(ids.length() == 0 ? "" : ",").append(bean.id);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userIds", ids.toString());
        // A single per-person count is sent for all recipients, not the total.
        params.put("count", "" + count);
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=smsgive", 732, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        if (code == 355) {
            people.clear();
            JSONArray rows = jsonobj.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                SmsCustomerBean bean = new SmsCustomerBean();
                bean.id = obj.getIntValue("id");
                bean.name = obj.getString("userName");
                // A null department or mobile becomes an empty string for display.
                bean.company = obj.getString("departmentName") == null ? "" : obj.getString("departmentName");
                bean.mobile = obj.getString("mobile") == null ? "" : obj.getString("mobile");
                // Every employee is marked as type 1.
                bean.peopleType = 1;
                people.add(bean);
            }
            adapter.notifyDataSetChanged();
        } else {
            // Posts "SmsHome" before closing so the home screen reloads its balance.
            EventBus.getDefault().post("SmsHome");
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_passon_activity);
    }

    @Override
    protected String setTitleString() {
        return "赠送短信";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }
}
