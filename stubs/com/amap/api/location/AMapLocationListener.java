/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationListener, written from this app's calls
 * only: the callback AMapLocationClient delivers each fix (or failure) to, on the main thread.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
