// Stands in for the AMap map controller: camera, overlays and camera listener of a tile-less MapView.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    final MapView view;
    final List<Marker> markers = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    LatLng target = new LatLng(39.90923, 116.397428);
    float zoom = 10;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnCameraChangeListener cameraListener;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean touchPoiEnable = true;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setTouchPoiEnable(boolean enable) {
        touchPoiEnable = enable;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public Projection getProjection() {
        return projection;
    }

    /** Moves at once; the listener hears one change now and one finish posted to the main thread. */
    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = Math.max(3, Math.min(20, update.zoom));
        view.invalidate();
        cameraChanged(true);
    }

    void cameraChanged(boolean finished) {
        final OnCameraChangeListener l = cameraListener;
        if (l == null) return;
        final CameraPosition pos = getCameraPosition();
        l.onCameraChange(pos);
        if (finished) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onCameraChangeFinish(pos);
                }
            });
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, projection, view);
        markers.add(m);
        view.invalidate();
        return m;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon p = new Polygon(options, polygons, view);
        polygons.add(p);
        view.invalidate();
        return p;
    }

    public void clear() {
        markers.clear();
        polygons.clear();
        view.invalidate();
    }
}
