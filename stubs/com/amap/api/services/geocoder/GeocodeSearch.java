/*
 * Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch, written from this app's calls
 * only (constructor, AMAP, setOnGeocodeSearchListener, getFromLocationAsyn and the
 * OnGeocodeSearchListener callbacks). Reverse geocoding is done by android.location.Geocoder
 * (getFromLocation of com.amap.api.location.SharedGeocoder, off the main thread); the listener
 * gets onRegeocodeSearched on the main thread with code 1000 (success; the address is null
 * when nothing was found) or 1900 when the geocoder failed.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.SharedGeocoder;

import java.util.List;

public class GeocodeSearch {
    /** Coordinate type of AMap's own (GCJ-02) coordinates. */
    public static final String AMAP = "amap";

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_FAILED = 1900;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress found = null;
                int code = CODE_SUCCESS;
                try {
                    // Only the query's point is used; its radius and coordinate type are ignored,
                    // whereas AMap's service uses the radius as the search range.
                    List<Address> list = SharedGeocoder.get(context).getFromLocation(
                            query.point.getLatitude(), query.point.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        found = toAddress(list.get(0));
                    }
                } catch (Exception e) {
                    code = CODE_FAILED;
                }
                final RegeocodeResult result = new RegeocodeResult(query, found);
                final int rCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        OnGeocodeSearchListener l = listener;
                        if (l != null) {
                            l.onRegeocodeSearched(result, rCode);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static RegeocodeAddress toAddress(Address a) {
        String province = text(a.getAdminArea());
        String city = text(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            sb.append(text(a.getAddressLine(i)));
        }
        if (sb.length() == 0) {
            sb.append(province).append(city).append(text(a.getSubLocality()))
                    .append(text(a.getThoroughfare())).append(text(a.getSubThoroughfare()));
        }
        return new RegeocodeAddress(sb.toString(), province, city);
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
