/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClientOption, written from this app's
 * calls only: location mode (the AMapLocationMode enum), one-shot or repeated fixes, interval
 * (ms), whether the last known fix may be used (cache) and whether to look up the address.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean onceLocation;
    long interval = 2000;
    boolean locationCacheEnable = true;
    boolean needAddress = true;

    public enum AMapLocationMode {
        /** GPS and network providers. */
        Hight_Accuracy
    }

    public void setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
