/*
 * Keeps business-area polygons for an AMap and tells a Handler when each stage is done. The
 * constructor and upDateFencePloygon turn raw vertex maps into LatLng lists in mFences and send
 * message 0. drawFenceToMap turns each list into a Polygon on the map, records it in mPolygons,
 * and sends message 3 with a copy of that map. removePolygons takes the drawn polygons off the map
 * before any redraw, rebuild or removeAll.
 */
package com.dalbevio.golte.starlife.util.location;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商圈围栏: one polygon per business area on the map. Building the fences ends with handler
 * message what=0 (the screen then calls drawFenceToMap); drawing ends with what=3, obj = the
 * Map&lt;String, Polygon&gt; of the drawn areas.
 */
public class AMapGeoFence {

    private static final int MSG_FENCE_READY = 0;
    private static final int MSG_FENCE_DRAWN = 3;

    private final AMap mAMap;
    private final Handler mHandler;
    /**
     * Area code mapped to its usable vertices; only areas with three or more vertices are stored.
     */
    private final Map<String, List<LatLng>> mFences = new HashMap<>();
    /**
     * Polygons currently on the map, keyed like mFences; removePolygons relies on this to take
     * them off again.
     */
    private final Map<String, Polygon> mPolygons = new HashMap<>();

    /**
     * @param areas businessAreaCode -> polygon vertices, each {"lat", "lng"}
     */
    public AMapGeoFence(Context context, AMap aMap, Handler handler, Map<String, List<Map<String, Double>>> areas) {
        mAMap = aMap;
        mHandler = handler;
        buildFences(areas);
    }

    private void buildFences(Map<String, List<Map<String, Double>>> areas) {
        mFences.clear();
        if (areas != null) {
            for (Map.Entry<String, List<Map<String, Double>>> entry : areas.entrySet()) {
                List<LatLng> points = new ArrayList<>();
                if (entry.getValue() != null) {
                    for (Map<String, Double> vertex : entry.getValue()) {
                        // The values are read as Object and checked with instanceof, so a missing
                        // key or a non-numeric value at runtime skips only that vertex.
                        Object lat = vertex.get("lat");
                        Object lng = vertex.get("lng");
                        if (lat instanceof Number && lng instanceof Number) {
                            points.add(new LatLng(((Number) lat).doubleValue(), ((Number) lng).doubleValue()));
                        }
                    }
                }
                // An area needs three usable vertices to form a polygon. Example: two good
                // vertices and one without lng leave two points, so the area is dropped.
                if (points.size() >= 3) {
                    mFences.put(entry.getKey(), points);
                }
            }
        }
        // Sent on every build, even when areas is null or every area was dropped.
        mHandler.sendEmptyMessage(MSG_FENCE_READY);
    }

    /**
     * 绘制围栏
     */
    public void drawFenceToMap() {
        // Clearing first means repeated calls leave a single set of polygons on the map.
        removePolygons();
        for (Map.Entry<String, List<LatLng>> entry : mFences.entrySet()) {
            PolygonOptions options = new PolygonOptions();
            options.addAll(entry.getValue());
            options.fillColor(Color.argb(40, 255, 125, 65));
            options.strokeColor(Color.argb(160, 255, 125, 65));
            options.strokeWidth(4);
            // Only polygons the map returns are recorded, so a null result is neither reported nor
            // removed later.
            Polygon polygon = mAMap.addPolygon(options);
            if (polygon != null) {
                mPolygons.put(entry.getKey(), polygon);
            }
        }
        Message message = Message.obtain();
        message.what = MSG_FENCE_DRAWN;
        // A copy, so later clearing of mPolygons does not empty the map the handler receives.
        message.obj = new HashMap<>(mPolygons);
        mHandler.sendMessage(message);
    }

    /**
     * 更新围栏: replaces the areas and draws them again.
     */
    public void upDateFencePloygon(Map<String, List<Map<String, Double>>> areas) {
        // Only rebuilds and sends message 0; the new areas appear on the map once drawFenceToMap
        // runs.
        removePolygons();
        buildFences(areas);
    }

    /**
     * Also empties mFences, so drawFenceToMap draws nothing until areas are built again.
     */
    public void removeAll() {
        removePolygons();
        mFences.clear();
    }

    private void removePolygons() {
        for (Polygon polygon : mPolygons.values()) {
            polygon.remove();
        }
        mPolygons.clear();
    }
}
