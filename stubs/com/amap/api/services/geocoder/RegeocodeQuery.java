/*
 * Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeQuery, written from this app's calls
 * only (new RegeocodeQuery(point, radius in metres, coordinate type such as GeocodeSearch.AMAP)):
 * a reverse-geocoding request for GeocodeSearch.getFromLocationAsyn.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;
    final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
