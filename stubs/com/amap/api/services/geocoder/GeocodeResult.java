/*
 * Stand-in for AMap's com.amap.api.services.geocoder.GeocodeResult, written from this app's calls
 * only (getGeocodeAddressList): the places found for an address. The app makes no forward
 * geocoding request, so GeocodeSearch never produces one.
 */
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> addresses;

    GeocodeResult(List<GeocodeAddress> addresses) {
        this.addresses = addresses == null ? new ArrayList<GeocodeAddress>() : addresses;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
