/*
 * Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeAddress, written from this app's
 * calls only (getFormatAddress, getCity, getProvince): the address GeocodeSearch found for a
 * point, from android.location.Geocoder ("" for a part it does not know).
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;

    RegeocodeAddress(String formatAddress, String province, String city) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
