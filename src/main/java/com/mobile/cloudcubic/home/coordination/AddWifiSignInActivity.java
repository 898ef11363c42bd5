/*
 * Reads the current Wi-Fi connection once, at creation. When the add button is pressed, it posts
 * the network's name and BSSID to the backend's addwifi action. Both fields stay empty unless the
 * phone is on Wi-Fi with a readable BSSID, and onClick posts nothing while the MAC is empty. The
 * answer's msg is shown either way: status 200 goes through alertFins, and any other status goes
 * through a plain alert.
 */
package com.mobile.cloudcubic.home.coordination;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加WiFi考勤: shows the Wi-Fi the phone is on (name and MAC, from Android's Wi-Fi service) and
 * adds it as an attendance point; the punch screen then counts a sign-in on it as inside. Opened
 * by the punch screen's settings icon (isAddMac 0).
 */
public class AddWifiSignInActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only in onCreate; an empty mWifiMac is what tells onClick that no network was read.
     */
    private String mWifiName = "", mWifiMac = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_addwifisignin_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // The test skips the "<unknown ssid>" text that Android reports when the network name
        // cannot be read, so both fields stay empty in that case.
        if (Utils.isWifi(this) && info != null && info.getBSSID() != null && !"<unknown ssid>".equals(info.getSSID())) {
            // Android wraps a readable SSID in double quotes, and they are removed here, so
            // "Office" is stored and sent as Office.
            mWifiName = info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
            mWifiMac = info.getBSSID();
        }
        ((TextView) findViewById(R.id.wifi_name_tx)).setText(mWifiName);
        ((TextView) findViewById(R.id.wifi_mac_tx)).setText(mWifiMac);
        findViewById(R.id.wifi_add_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wifi_add_btn) {
            // The connection is read only in onCreate, so a user who joins Wi-Fi after opening
            // this screen has to reopen it before the add can go through.
            if (mWifiMac.length() == 0) {
                ToastUtils.showShortCenterToast(this, "请先连接公司WiFi");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("wifiName", mWifiName);
            params.put("mac", mWifiMac);
            setLoadingDiaLog(true);
            // The loading dialog set just before this call is closed again in both onSuccess and
            // onFailure.
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=addwifi", 20872, params, this);
        }
    }

    @Override
    protected String setTitleString() {
        return "添加WiFi考勤";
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
        if (json.getIntValue("status") == 200) {
            DialogBox.alertFins(this, json.getString("msg"));
        } else {
            DialogBox.alert(this, json.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // A failed request shows only a toast and leaves the screen open, so the user can press
        // add again.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
