// Stands in for the AMap place search over android's Geocoder (keyword: by name in the query's city
// and bound; no keyword: addresses around the bound's centre); answers on the main thread, 1000 = done.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private static final int CODE_OK = 1000;
    private static final int SERVICE_UNAVAILABLE = 1804;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        /**
         * The type is kept but never used in the search, unlike AMap, which limits places to that
         * category.
         */
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean cityLimit;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.type = type == null ? "" : type;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(0, pageNum);
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    private final Context context;
    private final Query query;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> items = null;
                try {
                    items = search(q, b);
                } catch (Exception e) {
                    items = null;
                }
                final PoiResult result = items == null ? null : new PoiResult(q, items);
                final int rCode = items == null ? SERVICE_UNAVAILABLE : CODE_OK;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onPoiSearched(result, rCode);
                    }
                });
            }
        });
    }

    private ArrayList<PoiItem> search(Query q, final SearchBound b) throws Exception {
        if (!Geocoder.isPresent()) throw new IllegalStateException("no geocoder");
        Geocoder geocoder = new Geocoder(context, Locale.SIMPLIFIED_CHINESE);
        int max = (q.pageNum + 1) * q.pageSize;
        List<Address> found;
        if (!TextUtils.isEmpty(q.keyword.trim())) {
            String name = q.city.isEmpty() || q.keyword.contains(q.city) ? q.keyword : q.city + q.keyword;
            if (b != null) {
                // The circular bound becomes a latitude/longitude box with half-sides equal to the
                // radius. For example, 1000 m gives 1000 / 111320 ≈ 0.009° of latitude, so the box
                // corners reach beyond the radius, unlike AMap's circle around the centre.
                double dLat = b.radius / 111320.0;
                double dLng = dLat / Math.max(0.01, Math.cos(Math.toRadians(b.center.getLatitude())));
                found = geocoder.getFromLocationName(name, max, b.center.getLatitude() - dLat, b.center.getLongitude() - dLng,
                        b.center.getLatitude() + dLat, b.center.getLongitude() + dLng);
            } else {
                found = geocoder.getFromLocationName(name, max);
            }
        } else if (b != null) {
            // Without a keyword the radius is not applied. The Geocoder's addresses for the centre
            // point stand in for AMap's places around it.
            found = geocoder.getFromLocation(b.center.getLatitude(), b.center.getLongitude(), max);
        } else {
            found = null;
        }
        ArrayList<PoiItem> items = new ArrayList<>();
        if (found == null) return items;
        for (Address a : found) {
            LatLonPoint p = a.hasLatitude() && a.hasLongitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude())
                    : b != null ? b.center : null;
            if (p == null) continue;
            if (q.cityLimit && !q.city.isEmpty() && a.getLocality() != null && !q.city.contains(a.getLocality())
                    && !a.getLocality().contains(q.city)) continue;
            String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
            String title = !TextUtils.isEmpty(a.getFeatureName()) ? a.getFeatureName() : line;
            // Ids are "geo" plus the address's place in the Geocoder's order, not AMap place ids,
            // so they repeat across searches.
            PoiItem item = new PoiItem("geo" + items.size(), p, title, line == null ? "" : line);
            item.setCityName(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
            item.setAdName(a.getSubLocality());
            items.add(item);
        }
        if (b != null && b.distanceSort) {
            Collections.sort(items, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem x, PoiItem y) {
                    return Float.compare(distance(b.center, x.getLatLonPoint()), distance(b.center, y.getLatLonPoint()));
                }
            });
        }
        int from = Math.min(items.size(), q.pageNum * q.pageSize);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + q.pageSize)));
    }

    private static float distance(LatLonPoint a, LatLonPoint b) {
        float[] out = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), out);
        return out[0];
    }
}
