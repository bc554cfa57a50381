// Stands in for the AMap location client: fixes come from android's LocationManager (last known
// first, then updates from the enabled providers), the city from android's Geocoder.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final String TAG = "AMapLocationClient";
    /** No location permission (the app treats it as "location off"). */
    private static final int ERROR_PERMISSION = 12;
    /** No enabled provider, or no fix before the timeout. */
    private static final int ERROR_NO_FIX = 13;
    /** A fix, but no address for it. */
    private static final int ERROR_NO_ADDRESS = 4;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private boolean destroyed;
    private int session;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(session, location);
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            fail(session, ERROR_NO_FIX, "no location fix");
        }
    };

    /** In continuous mode a client without permission stays started and tries again each interval. */
    private final Runnable retry = new Runnable() {
        @Override
        public void run() {
            started = false;
            startLocation();
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        if (destroyed || started) return;
        started = true;
        final int s = ++session;
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    fail(s, ERROR_PERMISSION, "location permission missing");
                    if (s == session && started) main.postDelayed(retry, option.interval);
                }
            });
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm == null ? null : lm.getProviders(true);
        Location last = null;
        if (providers != null) {
            for (String p : providers) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
        }
        if (last != null) {
            final Location fix = last;
            main.post(new Runnable() {
                @Override
                public void run() {
                    onFix(s, fix);
                }
            });
            if (option.onceLocation) return;
        }
        boolean requested = false;
        if (providers != null) {
            for (String p : providers) {
                if (LocationManager.PASSIVE_PROVIDER.equals(p)) continue;
                lm.requestLocationUpdates(p, option.interval, 0f, updates, Looper.getMainLooper());
                requested = true;
            }
        }
        if (last == null) main.postDelayed(timeout, requested ? option.httpTimeOut : 0);
    }

    public void stopLocation() {
        started = false;
        session++;
        main.removeCallbacks(timeout);
        main.removeCallbacks(retry);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) lm.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        destroyed = true;
        listener = null;
    }

    private void fail(int s, int code, String info) {
        if (s != session || !started) return;
        if (option.onceLocation) stopLocation();
        deliver(new AMapLocation(code, info));
    }

    private void onFix(final int s, final Location fix) {
        if (s != session || !started) return;
        main.removeCallbacks(timeout);
        final boolean once = option.onceLocation;
        if (once) stopLocation();
        if (!option.needAddress) {
            deliver(new AMapLocation(fix));
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                AMapLocation result = new AMapLocation(fix);
                try {
                    List<Address> list = Geocoder.isPresent()
                            ? new Geocoder(context, Locale.SIMPLIFIED_CHINESE).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1) : null;
                    Address a = list == null || list.isEmpty() ? null : list.get(0);
                    String city = a == null ? null : !TextUtils.isEmpty(a.getLocality()) ? a.getLocality() : a.getSubAdminArea();
                    if (TextUtils.isEmpty(city)) {
                        result = new AMapLocation(ERROR_NO_ADDRESS, "no address for this location");
                    } else {
                        result.setCity(city);
                    }
                } catch (Exception e) {
                    result = new AMapLocation(ERROR_NO_ADDRESS, "geocoder failed: " + e.getMessage());
                }
                final AMapLocation done = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A one-shot answer is delivered even though the client has already stopped.
                        if (once || (s == session && started)) deliver(done);
                    }
                });
            }
        });
    }

    private void deliver(AMapLocation location) {
        if (location.getErrorCode() != 0) Log.w(TAG, location.toString());
        if (listener != null && !destroyed) listener.onLocationChanged(location);
    }
}
