// Stands in for the AMap projection: Web Mercator between map coordinates and view pixels, under
// the map's current camera (centre in the middle of the view, 256 dp world at zoom 0).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    private double worldSize() {
        return 256 * map.view.getResources().getDisplayMetrics().density * Math.pow(2, map.zoom);
    }

    static double x(double lng) {
        return (lng + 180) / 360;
    }

    static double y(double lat) {
        double s = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng p) {
        double ws = worldSize();
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + (x(p.longitude) - x(map.target.longitude)) * ws),
                (int) Math.round(map.view.getHeight() / 2.0 + (y(p.latitude) - y(map.target.latitude)) * ws));
    }

    public LatLng fromScreenLocation(Point p) {
        double ws = worldSize();
        double wx = x(map.target.longitude) + (p.x - map.view.getWidth() / 2.0) / ws;
        double wy = y(map.target.latitude) + (p.y - map.view.getHeight() / 2.0) / ws;
        double lng = wx * 360 - 180;
        lng = ((lng + 180) % 360 + 360) % 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(lat, lng);
    }
}
