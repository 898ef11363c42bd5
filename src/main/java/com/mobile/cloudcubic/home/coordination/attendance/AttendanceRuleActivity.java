/*
 * Fetches the attendance rule once, in onCreate, and fills six text fields from the answer's data
 * object. Nothing is cached, so each new instance of the screen asks again. A network failure
 * shows only a toast and leaves the fields as the layout sets them.
 */
package com.mobile.cloudcubic.home.coordination.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

/**
 * 考勤规则: the rules of the user's attendance group as the backend gives them (group, working
 * hours, place and range, Wi-Fi, remarks). Opened by 考勤规则 on the punch screen.
 */
public class AttendanceRuleActivity extends BaseActivity {

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendancerule_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=attendancerule", 355, this);
    }

    @Override
    protected String setTitleString() {
        return "考勤规则";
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
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 answer shows msg through alertFins, the same call the sign screens use after a
        // successful sign, and fills none of the fields.
        if (json.getIntValue("status") != 200) {
            DialogBox.alertFins(this, json.getString("msg"));
            return;
        }
        JSONObject data = json.getJSONObject("data");
        // A 200 answer without data leaves every field as the layout sets it.
        if (data == null) return;
        ((TextView) findViewById(R.id.rule_group_tx)).setText(data.getString("groupName"));
        ((TextView) findViewById(R.id.rule_time_tx)).setText(data.getString("workTime"));
        String address = data.getString("address");
        ((TextView) findViewById(R.id.rule_address_tx)).setText(address == null || address.length() == 0 ? ""
                : address + "（" + data.getIntValue("range") + "米内）");
        StringBuilder wifi = new StringBuilder();
        JSONArray rows = data.getJSONArray("wifiList");
        for (int i = 0; rows != null && i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            // Each network is shown as name, two spaces, then MAC, one per line. The line break is
            // added only before the second and later entries, so there is no leading blank line.
            if (row != null) wifi.append(wifi.length() == 0 ? "" : "\n").append(row.getString("name")).append("  ").append(row.getString("mac"));
        }
        ((TextView) findViewById(R.id.rule_wifi_tx)).setText(wifi);
        ((TextView) findViewById(R.id.rule_remark_tx)).setText(data.getString("remark"));
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
