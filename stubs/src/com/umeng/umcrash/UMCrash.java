// Stands in for the UMeng crash-report SDK: custom logs go to logcat instead of the network.
package com.umeng.umcrash;

import android.util.Log;

public final class UMCrash {
    private UMCrash() {
    }

    public static void generateCustomLog(Throwable e, String type) {
        Log.e(type, "custom log", e);
    }

    public static void generateCustomLog(String message, String type) {
        Log.e(type, String.valueOf(message));
    }
}
