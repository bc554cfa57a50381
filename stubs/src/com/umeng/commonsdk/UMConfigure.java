// Stands in for the UMeng base SDK set-up: keeps the settings, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;
    private static boolean processEvent;
    private static String appKey;

    private UMConfigure() {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        appKey = appkey;
        if (logEnabled) Log.d("UMConfigure", "init " + appkey + " channel=" + channel + " type=" + deviceType);
    }

    /**
     * Stored but unused here; in UMeng it enables event statistics in sub-processes.
     */
    public static void setProcessEvent(boolean enable) {
        processEvent = enable;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isDebugLog() {
        return logEnabled;
    }
}
