/*
 * Parses semicolon-separated coordinate pairs into AMap DPoint or LatLng lists, swapping the two
 * numbers of each pair on the way.
 */
package com.dalbevio.golte.starlife.util.location;

import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图转换
 */

public class LocationUtil {
    /**
     * Pairs are read as "lng,lat": "116.4,39.9;121.5,31.2" yields DPoint(39.9,116.4) and
     * DPoint(31.2,121.5). Null or empty input gives an empty list.
     */
    public static List<DPoint> toAMapGeoFenceList(String data) {
        List<DPoint> mListString = new ArrayList<>();
        if (data == null || data.equals("")) return mListString;
        String[] strlist = data.split(";");

        for (int i = 0; i < strlist.length; i++) {
            // Empty segments, such as one between two adjacent semicolons, are skipped.
            if (strlist[i] == null || strlist[i].equals("")) continue;
            String[] ss = strlist[i].split(",");
            double data1, data2;
            try {
                // Segments without exactly two comma fields, for example "1,2,3", are dropped
                // without any log.
                if (ss.length == 2) {
                    //交换坐标顺序后传给高德地图
                    data1 = Double.parseDouble(ss[1]);
                    data2 = Double.parseDouble(ss[0]);
                    DPoint latLng = new DPoint(data1, data2);
                    mListString.add(latLng);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return mListString;
    }

    /**
     * Parses the same way as toAMapGeoFenceList but builds map LatLng points, so "116.4,39.9"
     * becomes LatLng(39.9,116.4).
     */
    public static List<LatLng> toAMapList(String data) {
        List<LatLng> mListString = new ArrayList<>();
        if (data == null || data.equals("")) return mListString;
        String[] strlist = data.split(";");

        for (int i = 0; i < strlist.length; i++) {
            if (strlist[i] == null || strlist[i].equals("")) continue;
            String[] ss = strlist[i].split(",");
            double data1, data2;
            try {
                if (ss.length == 2) {
                    //交换坐标顺序后传给高德地图
                    data1 = Double.parseDouble(ss[1]);
                    data2 = Double.parseDouble(ss[0]);
                    LatLng latLng = new LatLng(data1, data2);
                    mListString.add(latLng);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return mListString;
    }

}
