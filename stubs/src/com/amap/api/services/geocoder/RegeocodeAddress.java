// Stands in for the AMap reverse-geocode address, filled from an android Address ("" when unknown).
package com.amap.api.services.geocoder;

import android.location.Address;

/**
 * Filled from android's Geocoder rather than from the AMap service, so the township is the street
 * name and the city falls back to the sub-admin area when there is no locality.
 */
public class RegeocodeAddress {
    private final String formatAddress, province, city, district, township;

    RegeocodeAddress(Address a) {
        formatAddress = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
        province = orEmpty(a.getAdminArea());
        city = orEmpty(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
        district = orEmpty(a.getSubLocality());
        township = orEmpty(a.getThoroughfare());
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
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

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }
}
