/*
 * Singleton that runs continuous AMap location and reports each result to a callback as a code, a
 * city or message, and a city code. initLocation stores the context and callback and reuses or
 * builds the client. takeLocation then checks the GPS provider, and startLocation starts the
 * client only if it is idle. Fixes with a non-empty city write closeLocation, the coordinates,
 * city and city code under the same preference keys the one-shot locator uses; failures report
 * code 1 or 2 with an empty city code.
 */
package com.dalbevio.golte.starlife.util.location;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.GaoDeUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;

public class AppSinceLocationUtil {
    private static volatile AppSinceLocationUtil mGetAppLocationUtil;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private Context mContext;

    private AppSinceLocationUtil() {
    }

    public static AppSinceLocationUtil getInstance() {
        if (mGetAppLocationUtil == null) {
            synchronized (AppSinceLocationUtil.class) {
                if (mGetAppLocationUtil == null) {
                    mGetAppLocationUtil = new AppSinceLocationUtil();
                }
            }
        }
        return mGetAppLocationUtil;
    }

    /**
     * locationListener reads this at each result, so while the client keeps running, a later
     * initLocation or setMyCallBack sends all further fixes to the new callback.
     */
    private MyCallBack callback;

    public void setMyCallBack(MyCallBack callBack) {
        this.callback = callBack;
    }

    public interface MyCallBack {
        void callback(int code, String Location, String LocationCode);
    }

    /**
     * Unlike the one-shot class, this runs on every call. It reuses an existing client and
     * replaces options and listener only while that client is idle. An exception from building or
     * starting the client is reported with code 1.
     */
    public void initLocation(Context context, MyCallBack callBack) {
        mContext = context;
        callback = callBack;
        try {
            if (locationClient == null) {
                locationClient = new AMapLocationClient(mContext);
            }
            // While the client is running, options and listener stay as they are and startLocation
            // below does not restart it; only the context and callback change.
            if (!locationClient.isStarted()) {
                locationOption = GaoDeUtils.getDefaultOption();
                locationOption.setOnceLocation(false);   //持续定位
                locationClient.setLocationOption(locationOption);
                locationClient.setLocationListener(locationListener);
            }
            takeLocation();
        } catch (Exception e) {
            Log.e("", "");
            if (callback != null) {
                // Failure reports always pass an empty string as the city code, here and in every
                // failure branch below.
                callback.callback(1, mContext.getString(R.string.fail_location_), "");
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
        // A closed GPS provider only reports code 2 and leaves closeLocation untouched, unlike in
        // the one-shot locator; location still starts afterwards.
        if (!isOpen) {
            if (callback != null) {
                //定位错误
                callback.callback(2, mContext.getString(R.string.fail_location_2), "");
            }
        }
        startLocation();
    }

    /**
     * 启动定位监听
     */
    private void startLocation() {
        // Starting is skipped for a client that is already running, so repeated initLocation calls
        // leave a running session as it is.
        if (!locationClient.isStarted()) {
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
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
                if (errorCode == 0) {
                    //城市不为空
                    if (!TextUtils.isEmpty(amapLocation.getCity())) {
                        SharedPreferencesUtil.setBoolean(mContext, "closeLocation", false);
                        callback.callback(0, amapLocation.getCity(), amapLocation.getCityCode());
                        //定位来的坐标
                        SharedPreferencesUtil.setString(mContext, "Latitude", String.valueOf(amapLocation.getLatitude()));
                        SharedPreferencesUtil.setString(mContext, "Longitude", String.valueOf(amapLocation.getLongitude()));
                        //定位来的城市
                        SharedPreferencesUtil.setString(mContext, "Location", amapLocation.getCity());
                        SharedPreferencesUtil.setString(mContext, "Locationcode", amapLocation.getCityCode());
                    }
                } else {
                    // Error code 12 sets closeLocation to true and reports fail_location_2; every
                    // other error code reports fail_location_ and clears the flag.
                    if (errorCode == 12) {
                        //定位错误
                        SharedPreferencesUtil.setBoolean(mContext, "closeLocation", true);
                        callback.callback(1, mContext.getString(R.string.fail_location_2), "");
                    } else {
                        callback.callback(1, mContext.getString(R.string.fail_location_), "");
                        SharedPreferencesUtil.setBoolean(mContext, "closeLocation", false);
                    }

                }
            } else {
                SharedPreferencesUtil.setBoolean(mContext, "closeLocation", false);
                callback.callback(1, mContext.getString(R.string.fail_location_), "");
            }
        }
    };


    /**
     * 停止定位
     */
    public void stopLocation() {
        // The client is stopped but not destroyed, so a later initLocation reuses it and, since
        // the client is idle, reapplies the options and starts it again.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Destroys the client and clears the field, so the next initLocation builds a new one.
     */
    public void onDestroyLocation() {
        if (locationClient != null) {
            //销毁定位客户端
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
