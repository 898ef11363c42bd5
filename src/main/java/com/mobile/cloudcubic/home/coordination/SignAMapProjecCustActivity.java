/*
 * Runs an AMap location client that reports every two seconds. On each fix it redraws the map with
 * the user's marker and, for attendance sign-ins, the company circle, then works out the distance
 * and the inside flag. The mode, company place and registered BSSIDs come from the intent once in
 * onCreate, and the phone's own BSSID is also read there only once. onClick posts the last fix,
 * the remark, the distance, the flag and the BSSID to the mapsign action, with projectId and num
 * in the URL. The MapView gets the activity's resume, pause, save and destroy calls forwarded, and
 * onDestroy stops and releases the location client.
 */
package com.mobile.cloudcubic.home.coordination;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 地图签到: finds where the user is (AMap location) and shows it on the map, then signs in there.
 * data.num 2 is an attendance sign-in (data.latitude/longitude/salaryRange, the company's place,
 * and the "wifiMac" list tell whether it is inside the attendance range), num 4 an acceptance sign
 * at the project data.id. Signed, it closes; the sign list reloads.
 */
public class SignAMapProjecCustActivity extends BaseActivity implements AMapLocationListener, View.OnClickListener {
    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient mLocationClient;
    private TextView mAddressTx, mRangeTx;
    private EditText mRemarkEd;
    /**
     * isinnerSign is 0 when the user is inside the range or on a listed Wi-Fi, and 1 when outside.
     * It stays 0 unless num is 2 and a company place is set.
     */
    private int id, num, salaryRange, isinnerSign;
    /**
     * configLat and configLng are the company place from the intent; latitude and longitude are
     * the last successful fix. A configLat of 0 is read as no place set, which turns off both the
     * circle and the distance check.
     */
    private double configLat, configLng, latitude, longitude;
    /**
     * Distance in meters from the last fix to the company place; it stays 0 outside attendance
     * mode.
     */
    private float distance;
    private String mWifiMac = "";
    /**
     * BSSIDs of the company's registered Wi-Fi networks, built by the list screen from its
     * wifiList.
     */
    private ArrayList<String> wifiMacs;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_signamap_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        // A missing bundle is replaced by an empty one, so every getter below gives 0 or null
        // instead of failing.
        if (data == null) data = new Bundle();
        id = data.getInt("id");
        num = data.getInt("num");
        configLat = data.getDouble("latitude");
        configLng = data.getDouble("longitude");
        salaryRange = data.getInt("salaryRange");
        wifiMacs = getIntent().getStringArrayListExtra("wifiMac");
        // With an empty list, only the distance decides whether the user is inside the range.
        if (wifiMacs == null) wifiMacs = new ArrayList<>();
        mAddressTx = (TextView) findViewById(R.id.sign_address_tx);
        mRangeTx = (TextView) findViewById(R.id.sign_range_tx);
        mRemarkEd = (EditText) findViewById(R.id.sign_remark_ed);
        findViewById(R.id.sign_btn).setOnClickListener(this);
        // The range line first shows the company name; in attendance mode, the first successful
        // fix overwrites it with the range status.
        if (data.getString("companyName") != null && data.getString("companyName").length() > 0) {
            mRangeTx.setText(data.getString("companyName"));
        }
        mapView = (MapView) findViewById(R.id.sign_map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // The circle is drawn before any fix so the range is visible at once. It needs a set place
        // and a radius above 0, where salaryRange is in meters.
        if (num == 2 && configLat != 0 && salaryRange > 0) {
            aMap.addCircle(new CircleOptions().center(new LatLng(configLat, configLng)).radius(salaryRange)
                    .fillColor(Color.argb(30, 0, 184, 169)).strokeColor(Color.argb(255, 0, 184, 169)).strokeWidth(2));
        }
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // Read once here, and reused by every location update and by the sign request.
        if (Utils.isWifi(this) && info != null && info.getBSSID() != null) {
            mWifiMac = info.getBSSID();
        }
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // With a 2000 ms interval, onLocationChanged keeps firing while the screen is open, and
        // each call redraws the map and recomputes the flag.
        option.setInterval(2000);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(this);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) return;
        // Clearing the address also blocks signing, because onClick refuses to sign while the
        // address text is empty.
        if (location.getErrorCode() != 0) {
            mAddressTx.setText("");
            mAddressTx.setHint("定位失败，请打开定位后重试");
            return;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        mAddressTx.setText(location.getAddress());
        LatLng here = new LatLng(latitude, longitude);
        // clear removes the previous marker and circle. The circle is therefore added again below;
        // without clear, a new marker would pile up every two seconds.
        aMap.clear();
        if (num == 2 && configLat != 0 && salaryRange > 0) {
            aMap.addCircle(new CircleOptions().center(new LatLng(configLat, configLng)).radius(salaryRange)
                    .fillColor(Color.argb(30, 0, 184, 169)).strokeColor(Color.argb(255, 0, 184, 169)).strokeWidth(2));
        }
        aMap.addMarker(new MarkerOptions().position(here).title(location.getAddress()));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(here));
        // Unlike the circle, this check does not need salaryRange above 0. With a range of 0, only
        // a distance of exactly 0 or a listed Wi-Fi counts as inside.
        if (num == 2 && configLat != 0) {
            distance = AMapUtils.calculateLineDistance(here, new LatLng(configLat, configLng));
            boolean atWifi = mWifiMac.length() > 0 && wifiMacs.contains(mWifiMac);
            // Example with a range of 300: a distance of 152.3 gives 0. A distance of 450.7 also
            // gives 0 if the phone's BSSID is in wifiMacs, and 1 otherwise.
            isinnerSign = distance <= salaryRange || atWifi ? 0 : 1;
            // The shortfall is rounded up by truncating and adding 1, so a distance of 450.7 shows
            // as 451米.
            mRangeTx.setText(isinnerSign == 0 ? "已进入考勤范围" : "未进入考勤范围" + ((int) distance + 1) + "米");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sign_btn) {
            // The address is empty until the first successful fix and is cleared again after a
            // failed one, so this blocks signing without a position.
            if (mAddressTx.getText().length() == 0) {
                ToastUtils.showShortCenterToast(this, "正在定位，请稍候");
                return;
            }
            String memo = mRemarkEd.getText().toString();
            Map<String, String> params = new HashMap<>();
            params.put("address", mAddressTx.getText().toString());
            params.put("latitude", latitude + "");
            params.put("longitude", longitude + "");
            // An empty remark is sent as 签到, so memo is never blank.
            params.put("memo", memo.length() == 0 ? "签到" : memo);
            // A float turned into text, such as "152.3". In modes other than 2 it is sent as
            // "0.0".
            params.put("distance", distance + "");
            params.put("isinnerSign", isinnerSign + "");
            params.put("signInMac", mWifiMac);
            // Brand and model are joined with no separator.
            params.put("fromPhone", Build.BRAND + Build.MODEL);
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=mapsign&projectId=" + id + "&num=" + num, 20872, params, this);
        }
    }

    @Override
    protected String setTitleString() {
        Bundle data = getIntent().getBundleExtra("data");
        // num 4 gives the acceptance title; any other value, or a missing bundle, gives 签到.
        return data != null && data.getInt("num") == 4 ? "验收签到" : "签到";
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
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * AMap's MapView follows the activity's lifecycle only through these forwarded calls:
     * onResume, onPause, onSaveInstanceState and onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            // The client is stopped before it is destroyed, so no further fixes reach
            // onLocationChanged after the map has been torn down.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mapView.onDestroy();
    }
}
