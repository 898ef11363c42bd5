/*
 * Part of the AMap stand-in (not an AMap API class), written for this app's calls: the one
 * android.location.Geocoder per application that AMapLocationClient and GeocodeSearch ask for
 * addresses. Robolectric keeps a Geocoder's answers per instance, so a test sets them here:
 * shadowOf(SharedGeocoder.get(context)).setFromLocation(addresses).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Geocoder;

import java.util.Locale;

public final class SharedGeocoder {
    private static Geocoder geocoder;
    private static Context owner;

    private SharedGeocoder() {
    }

    public static synchronized Geocoder get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (geocoder == null || owner != app) {
            geocoder = new Geocoder(app, Locale.getDefault());
            owner = app;
        }
        return geocoder;
    }
}
