/*
 * Runs a background location client that, after each successful fix, posts the longitude, latitude
 * and address to the server. onCreate builds the client and its options once, onStartCommand
 * starts it, and onDestroy stops and releases it, so the client field is in use between those
 * calls. The service returns START_STICKY and does not support binding. The responses to each post
 * go to onSuccess and onFailure, which do nothing with them.
 */
package com.mobile.cloudcubic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;

import java.util.HashMap;
import java.util.Map;

/**
 * 后台定时定位，把位置上报到服务器（设置页“位置上报”打开时运行）
 */
public class SendLocationService extends Service implements AMapLocationListener, HttpManagerIn {
    /** 定位间隔：1 分钟 */
    private static final long INTERVAL = 60 * 1000;
    /**
     * Request code sent with every post and handed back to onSuccess or onFailure, which both
     * ignore it.
     */
    private static final int SEND_CODE = 732;

    private AMapLocationClient mLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // High accuracy together with setNeedAddress(true) makes getAddress return text for the
        // "address" parameter, and the 60 000 ms interval sets how often a fix, and so a post, can
        // arrive.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setInterval(INTERVAL);
        mLocationClient.setLocationOption(option);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Location starts here rather than in onCreate, so nothing is reported until the service
        // is started.
        mLocationClient.startLocation();
        // START_STICKY asks the system to recreate the service after it has been killed;
        // onStartCommand then runs again and restarts location, and it never reads the intent,
        // which may then be null.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 means the fix succeeded; null results and failed fixes are dropped,
        // so nothing is posted for them.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("longitude", aMapLocation.getLongitude() + "");
            params.put("latitude", aMapLocation.getLatitude() + "");
            params.put("address", aMapLocation.getAddress());
            HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/users/locus.ashx?Action=add", SEND_CODE, params, this);
            Log.e("SendLocation", "SendLocationService --> " + aMapLocation.getAddress());
        }
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }

    @Override
    public void onDestroy() {
        // Location is stopped before onDestroy releases the client.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
