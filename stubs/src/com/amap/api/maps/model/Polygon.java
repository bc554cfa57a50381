// Stands in for an AMap polygon overlay: drawn by the map view, with a real point-in-polygon test.
package com.amap.api.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.Projection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polygon {
    private final List<LatLng> points;
    private final PolygonOptions options;
    private final List<Polygon> owner;
    private final View host;

    /** Made by AMap.addPolygon; owner is the map's overlay list, host the map view. */
    public Polygon(PolygonOptions options, List<Polygon> owner, View host) {
        this.options = options;
        this.points = Collections.unmodifiableList(new ArrayList<>(options.points));
        this.owner = owner;
        this.host = host;
    }

    /** Even-odd ray casting on the latitude/longitude plane. */
    public boolean contains(LatLng p) {
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            LatLng a = points.get(i), b = points.get(j);
            if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
                    && p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    public void remove() {
        owner.remove(this);
        host.invalidate();
    }

    /** Draws the polygon through the map's projection. */
    public void draw(Canvas canvas, Projection projection, Paint paint) {
        if (points.size() < 3) return;
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point s = projection.toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(s.x, s.y); else path.lineTo(s.x, s.y);
        }
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.fillColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(options.strokeWidth);
        paint.setColor(options.strokeColor);
        canvas.drawPath(path, paint);
    }
}
