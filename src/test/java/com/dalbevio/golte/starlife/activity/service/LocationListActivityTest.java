/*
 * Robolectric tests of the place picker. Each test launches it as the address editor would,
 * centred on a saved point, with GeocoderPlaces supplying the places. It then finds a place by
 * dragging the map or by searching, and checks the result the screen finishes with through picked.
 */
package com.dalbevio.golte.starlife.activity.service;

import static com.dalbevio.golte.starlife.activity.service.MyOrderKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalbevio.golte.starlife.BackendTestRunner;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

/**
 * The shadow makes every Geocoder the screen creates answer from the places the test sets.
 */
@RunWith(BackendTestRunner.class)
@Config(shadows = GeocoderPlaces.class)
public class LocationListActivityTest {

    /** The map as the address editor opens it for a saved address. */
    private static LocationListActivity map() {
        located("人民广场", 31.2304, 121.4737);
        // The coordinate extra puts longitude first, matching the point 31.2304, 121.4737 given to
        // located just above.
        return Ui.launch(LocationListActivity.class, new Intent().putExtra("coordinate", "121.4737,31.2304")
                .putExtra("city", "上海").putExtra("citycode", "021"));
    }

    private static void picked(LocationListActivity map, String place, double lat, double lon) {
        Ui.waitFor("the pick", map::isFinishing);
        Intent result = shadowOf(map).getResultIntent();
        // The key is spelled "adress" as the screen writes it. A missing lat or lon extra reads as
        // 0 and fails the 1e-9 comparison.
        assertEquals(place, result.getStringExtra("adress"));
        assertEquals(lat, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(lon, result.getDoubleExtra("lon", 0), 1e-9);
        // The result carries "上海市", not the "上海" passed in, so the city is not simply echoed from
        // the intent.
        assertEquals("上海市", result.getStringExtra("city"));
        assertEquals("021", result.getStringExtra("citycode"));
    }

    /** The map shows the city's service area; dragging it under the pin lists the places there; a pick returns it. */
    @Test
    public void draggingTheMapListsThePlacesUnderThePin() throws Exception {
        LocationListActivity map = map();
        RecyclerView places = (RecyclerView) map.findViewById(R.id.listview);
        waitShows(map, "人民广场");
        // The fences sit in a private map that is read by reflection. Waiting for the "BA021-01"
        // key ensures the city's service area has loaded before the drag.
        java.lang.reflect.Field fences = LocationListActivity.class.getDeclaredField("polygonList");
        fences.setAccessible(true);
        Ui.waitFor("the service area fence", () -> ((Map<?, ?>) fences.get(map)).containsKey("BA021-01"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the map settles on the point
        // The places change before the drag, so the lookup made where the map stops answers 外滩
        // instead of 人民广场.
        located("外滩", 31.2400, 121.4900);
        View mapView = map.findViewById(R.id.map);
        long t = SystemClock.uptimeMillis();
        // A drag from the map's centre, 80 px left and 60 px up over 100 ms, moves the map under
        // the fixed pin.
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 80, y - 60, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 80, y - 60, 0));
        waitShows(map, "外滩");
        tapRow(places, "外滩");
        picked(map, "外滩", 31.2400, 121.4900);
    }

    /** A place is found by name in the city; a name with no match shows that nothing was found. */
    @Test
    public void aPlaceIsFoundByName() {
        LocationListActivity map = map();
        // Two places now exist, and only 上海博物馆 has a feature name containing 博物馆. That is why
        // exactly one row is awaited below.
        located("人民广场", 31.2304, 121.4737, "上海博物馆", 31.2283, 121.4755);
        Ui.tap(map, R.id.tv_search);
        EditText search = (EditText) map.findViewById(R.id.edittext);
        search.setText("不存在的地方");
        waitShows(map, "暂无搜索结果");
        search.setText("博物馆");
        RecyclerView found = (RecyclerView) map.findViewById(R.id.recycler);
        Ui.waitFor("the places found", () -> found.isShown() && found.getChildCount() == 1);
        assertTrue(textOf(found).contains("上海博物馆"));
        tapRow(found, "上海博物馆");
        picked(map, "上海博物馆", 31.2283, 121.4755);
    }
}
