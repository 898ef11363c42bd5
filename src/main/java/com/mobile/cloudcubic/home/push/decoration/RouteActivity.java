/*
 * Shows a company and the user's own position on an AMap 2D map. onCreate reads the company from
 * the "data" Bundle and, when both coordinates parse, marks it and centres on it. It then starts a
 * one-shot, high-accuracy location request with this activity as the listener. onLocationChanged
 * adds the user's marker and, when the company is known, draws a line between the two points,
 * shows the straight-line distance and fits the camera to both; with no company it only centres on
 * the user. The activity forwards its lifecycle callbacks to the MapView.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 路线：装修公司详情的地址一行打开（"data"：latitude、longitude（文字）、company_name、company_address）。
 * 在 2D 地图上标出公司，定位一次后标出我的位置，在两点间画线并写出直线距离；定位失败时写出原因。
 */
public class RouteActivity extends BaseActivity implements AMapLocationListener {

    private MapView mapView;
    private AMap aMap;
    /**
     * Null when the coordinates were missing or not numbers; onLocationChanged checks it before
     * drawing the line.
     */
    private LatLng company;
    private AMapLocationClient locationClient;
    private TextView userTx, distanceTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        if (data == null) {
            // An empty Bundle makes every getString below return null instead of failing on the
            // Bundle itself.
            data = new Bundle();
        }
        String name = data.getString("company_name");
        ((TextView) findViewById(R.id.route_company_name)).setText(name);
        ((TextView) findViewById(R.id.route_company_address)).setText("公司地址：" + data.getString("company_address", ""));
        userTx = (TextView) findViewById(R.id.route_user_tx);
        distanceTx = (TextView) findViewById(R.id.route_distance_tx);
        mapView = (MapView) findViewById(R.id.route_map);
        // The MapView gets the saved state here, and the later onResume, onPause,
        // onSaveInstanceState and onDestroy forwards keep it in step with the activity.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        try {
            // Latitude comes first in LatLng. A missing string makes parseDouble throw
            // NullPointerException and text such as "" throws NumberFormatException; both leave
            // company null.
            company = new LatLng(Double.parseDouble(data.getString("latitude")), Double.parseDouble(data.getString("longitude")));
        } catch (NumberFormatException | NullPointerException e) {
            company = null;
        }
        if (company == null) {
            distanceTx.setText("公司未标注位置");
        } else {
            aMap.addMarker(new MarkerOptions().position(company).title(name).snippet(data.getString("company_address")));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(company, 15));
        }
        locationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Only one fix is delivered, so the line and distance are drawn once; setNeedAddress asks
        // for the address text shown in the user label.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        // A non-zero error code means the fix failed; the SDK's message is shown and nothing is
        // drawn.
        if (location.getErrorCode() != 0) {
            userTx.setText("我的位置：定位失败（" + location.getErrorInfo() + "）");
            return;
        }
        LatLng me = new LatLng(location.getLatitude(), location.getLongitude());
        String address = location.getAddress();
        // Falls back to "latitude, longitude" when no address came with the fix.
        userTx.setText("我的位置：" + (address == null || address.equals("") ? location.getLatitude() + ", " + location.getLongitude() : address));
        aMap.addMarker(new MarkerOptions().position(me).title("我的位置"));
        if (company == null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(me, 15));
            return;
        }
        // 绘制线：我的位置到公司
        aMap.addPolyline(new PolylineOptions().add(me, company).width(8).color(Color.argb(255, 0, 184, 169)));
        float meters = AMapUtils.calculateLineDistance(me, company);
        // Under 1000 m the metres are rounded, so 640.4 shows 640米; from 1000 m up it shows
        // kilometres to one decimal, so 2345 shows 2.3公里.
        distanceTx.setText(meters < 1000 ? "直线距离约" + Math.round(meters) + "米" : String.format("直线距离约%.1f公里", meters / 1000));
        // Fits both points on screen with 80 pixels of padding.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(me).include(company).build(), 80));
    }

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
        // The location client is stopped and released before the map is destroyed.
        locationClient.stopLocation();
        locationClient.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_push_decoration_route_activity);
    }

    @Override
    protected String setTitleString() {
        return "路线";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * No requests are made here, so the network callbacks do nothing.
     */
    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
