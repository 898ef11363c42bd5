/*
 * Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeResult, written from this app's
 * calls only (getRegeocodeAddress): the answer to a RegeocodeQuery; the address is null when
 * nothing was found.
 */
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
