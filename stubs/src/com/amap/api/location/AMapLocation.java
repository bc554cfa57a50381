// Stands in for the AMap location result: an android Location plus error code and the address
// fields worked out by android's Geocoder; the city code is the city's phone area code ("" for cities not listed).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "";
    String city = "";
    String cityCode = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    /** Phone area codes of the larger cities, as AMap gives them. */
    private static final String[] AREA_CODES = {"北京", "010", "上海", "021", "天津", "022", "重庆", "023", "广州", "020",
            "深圳", "0755", "杭州", "0571", "南京", "025", "苏州", "0512", "武汉", "027", "成都", "028", "西安", "029"};

    void setCity(String city) {
        this.city = city;
        String name = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        for (int i = 0; i < AREA_CODES.length; i += 2) {
            if (AREA_CODES[i].equals(name)) cityCode = AREA_CODES[i + 1];
        }
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    @Override
    public String toString() {
        return "AMapLocation{errorCode=" + errorCode + ", errorInfo=" + errorInfo + ", city=" + city + ", " + super.toString() + "}";
    }
}
