/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClient, written from this app's calls
 * only (constructor, setLocationListener, setLocationOption, startLocation, stopLocation,
 * onDestroy). Fed from Android's LocationManager: startLocation uses the enabled GPS and network
 * providers, first their newest last known fix (unless the option turns the cache off), then
 * requestLocationUpdates at the option's interval; a one-shot option stops after the first fix.
 * Each fix becomes an AMapLocation whose address, when the option needs it, comes from
 * android.location.Geocoder (SharedGeocoder, looked up off the main thread); the listener is
 * called on the main thread. No enabled provider gives error 13, a SecurityException error 12.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each start is a generation: stopLocation and onDestroy bump the counter, and deliver posts every
 * fix or error to the main thread but drops it there unless its generation is still current and a
 * listener is set. This means nothing queued from an earlier start reaches the listener. Unlike
 * AMap's client, which locates through its own positioning service, fixes here come only from
 * Android's LocationManager providers.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private LocationManager manager;
    private boolean active;
    private int generation;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        stopLocation();
        active = true;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            List<String> providers = new ArrayList<String>();
            for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager != null && manager.getAllProviders().contains(p) && manager.isProviderEnabled(p)) {
                    providers.add(p);
                }
            }
            if (providers.isEmpty()) {
                fail(13, "no enabled GPS or network location provider");
                return;
            }
            if (option.locationCacheEnable) {
                Location best = null;
                for (String p : providers) {
                    Location l = manager.getLastKnownLocation(p);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
                if (best != null) {
                    onFix(best);
                    if (option.onceLocation) {
                        return;
                    }
                }
            }
            for (String p : providers) {
                manager.requestLocationUpdates(p, Math.max(0, option.interval), 0f, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            fail(12, "no location permission: " + e.getMessage());
        }
    }

    public void stopLocation() {
        active = false;
        generation++;
        removeUpdates();
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void removeUpdates() {
        if (manager != null) {
            try {
                manager.removeUpdates(updates);
            } catch (RuntimeException ignored) {
                // nothing registered
            }
        }
    }

    private void fail(int code, String info) {
        active = false;
        deliver(new AMapLocation(code, info), generation);
    }

    private void onFix(Location fix) {
        if (!active || fix == null) {
            return;
        }
        if (option.onceLocation) {
            active = false;
            removeUpdates();
        }
        final int gen = generation;
        final AMapLocation location = new AMapLocation(fix);
        if (!option.needAddress) {
            deliver(location, gen);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fillAddress(location);
                deliver(location, gen);
            }
        }, "AMapLocationClient-geocoder").start();
    }

    private void fillAddress(AMapLocation location) {
        try {
            List<Address> list = SharedGeocoder.get(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) {
                return;
            }
            Address a = list.get(0);
            location.country = text(a.getCountryName());
            location.province = text(a.getAdminArea());
            location.city = text(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
            location.district = text(a.getSubLocality());
            location.street = text(a.getThoroughfare());
            location.streetNum = text(a.getSubThoroughfare());
            // adCode holds the Geocoder's postal code here, whereas AMap's adCode is an
            // administrative division code; cityCode is never set and stays empty, unlike AMap,
            // which fills it.
            location.adCode = text(a.getPostalCode());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                sb.append(text(a.getAddressLine(i)));
            }
            location.address = sb.length() > 0 ? sb.toString() : location.province + location.city
                    + location.district + location.street + location.streetNum;
        } catch (Exception ignored) {
            // no geocoder answer: the fix is delivered without an address
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private void deliver(final AMapLocation location, final int gen) {
        main.post(new Runnable() {
            @Override
            public void run() {
                AMapLocationListener l = listener;
                if (gen == generation && l != null) {
                    l.onLocationChanged(location);
                }
            }
        });
    }
}
