/*
 * Stores strings, ints and booleans by key in one private preferences file. Every call fetches
 * that file through the application context. For a missing key, the getters without a default
 * return "", 0 or false. The setters use apply, which updates memory at once and writes to disk in
 * the background.
 */
package com.dalbevio.golte.starlife.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储 (one preferences file for the whole app)
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "starlife_data";

    private static SharedPreferences getSp(Context context) {
        // Going through the application context means any Context reaches the same file.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }
}
