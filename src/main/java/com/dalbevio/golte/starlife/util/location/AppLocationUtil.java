/*
 * Singleton that runs a one-shot AMap location request and reports the outcome through one
 * callback as a code and a string: 0 with the city, 1 with a failure message, 2 when the GPS
 * provider is off. initLocation stores the context and callback and builds and configures the
 * client once. takeLocation then checks GPS, and startLocation starts the client; the fix arrives
 * later in locationListener. Each result writes the closeLocation preference flag, and a success
 * also writes the coordinates, city and city code, under the same keys the continuous locator
 * writes.
 */
package com.dalbevio.golte.starlife.util.location;

import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.GaoDeUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;

public class AppLocationUtil {
    /**
     * Created lazily by getInstance; volatile so that the double-checked locking there hands other
     * threads a fully built instance.
     */
    private static volatile AppLocationUtil mGetAppLocationUtil;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private Context mContext;

    private AppLocationUtil() {
    }

    public static AppLocationUtil getInstance() {
        if (mGetAppLocationUtil == null) {
            synchronized (AppLocationUtil.class) {
                if (mGetAppLocationUtil == null) {
                    mGetAppLocationUtil = new AppLocationUtil();
                }
            }
        }
        return mGetAppLocationUtil;
    }

    /**
     * locationListener reads this when a result arrives, not when the request starts, so whichever
     * callback initLocation or setMyCallBack set last receives the result.
     */
    private MyCallBack callback;

    public void setMyCallBack(MyCallBack callBack) {
        this.callback = callBack;
    }

    public interface MyCallBack {
        void callback(int code, String Location);
    }

    /**
     * The client is built only on the first call. Every call replaces the context and callback
     * and starts a new request. An exception from building or starting the client is reported
     * with code 1.
     */
    public void initLocation(Context context, MyCallBack callBack) {
        mContext = context;
        callback = callBack;
        try {
            if (locationClient == null) {
                locationClient = new AMapLocationClient(mContext);
                if (!locationClient.isStarted()) {
                    // Options and listener are applied only when the client is first built; later
                    // calls reuse them unchanged.
                    locationOption = GaoDeUtils.getDefaultOption();
                    locationOption.setInterval(5000);
                    locationOption.setOnceLocation(true);
                    locationClient.setLocationOption(locationOption);
                    locationClient.setLocationListener(locationListener);
                }
            }
            // Runs on every call, so a second call on an existing client starts a new one-shot
            // request.
            takeLocation();
        } catch (Exception e) {
            if (callback != null) {
                callback.callback(1, mContext.getString(R.string.fail_location_));
            }
        }

    }

    /**
     * 检查GPS并开始定位
     */
    private void takeLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        //判断GPS模块是否开启
        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // A closed GPS provider is reported with code 2 and flagged in closeLocation, but the
        // method still goes on to startLocation, so a listener result can follow the code-2
        // report.
        if (!isOpen) {
            if (callback != null) {
                //定位错误
                Log.d("AppLocationUtil", "HomeFragment 1212 closeLocation:true");
                SharedPreferencesUtil.setBoolean(mContext, "closeLocation", true);
                callback.callback(2, mContext.getString(R.string.fail_location_2));
            }
        }
        startLocation();
    }

    /**
     * 启动定位监听
     */
    private void startLocation() {
        // Options are reapplied only to an idle client; startLocation below runs either way,
        // unlike in the continuous locator, which skips it while running.
        if (!locationClient.isStarted()) {
            locationClient.setLocationOption(locationOption);
        }
        locationClient.startLocation();
    }

    /**
     * 声明定位回调监听器
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                int errorCode = amapLocation.getErrorCode();
                // On success the callback gets code 0 and the city before the preferences are
                // written, so a callback that reads Latitude, Longitude, Location or Locationcode
                // still sees the previous fix.
                if (errorCode == 0) {
                    SharedPreferencesUtil.setBoolean(mContext, "closeLocation", false);
                    callback.callback(0, amapLocation.getCity());
                    //定位来的坐标
                    SharedPreferencesUtil.setString(mContext, "Latitude", String.valueOf(amapLocation.getLatitude()));
                    SharedPreferencesUtil.setString(mContext, "Longitude", String.valueOf(amapLocation.getLongitude()));
                    //定位来的城市
                    SharedPreferencesUtil.setString(mContext, "Location", amapLocation.getCity());
                    SharedPreferencesUtil.setString(mContext, "Locationcode", amapLocation.getCityCode());

                } else {

                    // Error code 12 is the only failure that sets closeLocation to true and
                    // reports fail_location_2; it returns early so the generic branch below does
                    // not reset the flag to false.
                    if (errorCode == 12) {
                        //定位错误
                        Log.d("AppLocationUtil", "HomeFragment 12 closeLocation:true");
                        SharedPreferencesUtil.setBoolean(mContext, "closeLocation", true);
                        callback.callback(1, mContext.getString(R.string.fail_location_2));
                        return;
                    }

                    Log.d("AppLocationUtil", "HomeFragment 0 closeLocation:false");
                    callback.callback(1, mContext.getString(R.string.fail_location_));
                    SharedPreferencesUtil.setBoolean(mContext, "closeLocation", false);
                }
            } else {
                // A null result is handled like a generic failure: the flag is cleared and code 1
                // is sent with fail_location_.
                Log.d("AppLocationUtil", "HomeFragment 00 closeLocation:false");
                SharedPreferencesUtil.setBoolean(mContext, "closeLocation", false);
                callback.callback(1, mContext.getString(R.string.fail_location_));
            }
        }
    };


    /**
     * 停止定位
     */
    public void stopLocation() {
        // Checks isStarted, so calling this on an idle or never-built client does nothing.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stopLocation();
        }
    }

    /**
     * The destroyed client is cleared from the field, so a later initLocation builds a new one.
     */
    public void onDestroyLocation() {
        if (locationClient != null) {
            //销毁定位客户端
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
