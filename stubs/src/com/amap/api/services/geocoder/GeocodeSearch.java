// Stands in for the AMap geocode search: reverse geocoding through android's Geocoder on a worker,
// answered on the main thread (1000 = done, SERVICE_UNAVAILABLE when the Geocoder fails).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final int CODE_OK = 1000;
    public static final int SERVICE_UNAVAILABLE = 1804;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query's radius and coordinate type are never read. The point goes to the Geocoder as
     * given, unlike AMap, which searches within that radius and reads the point by that type.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress address = null;
                int code = CODE_OK;
                try {
                    if (!Geocoder.isPresent()) throw new IllegalStateException("no geocoder");
                    List<Address> list = new Geocoder(context, Locale.SIMPLIFIED_CHINESE)
                            .getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) address = new RegeocodeAddress(list.get(0));
                } catch (Exception e) {
                    code = SERVICE_UNAVAILABLE;
                }
                final RegeocodeResult result = code == CODE_OK ? new RegeocodeResult(query, address) : null;
                final int rCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onRegeocodeSearched(result, rCode);
                    }
                });
            }
        });
    }
}
