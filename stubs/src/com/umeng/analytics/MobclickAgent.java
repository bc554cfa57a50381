// Stands in for the UMeng analytics agent: events and page views go to logcat (when UMeng logging
// is on), nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public final class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public enum EScenarioType { E_UM_NORMAL }

    private static PageMode pageMode = PageMode.AUTO;
    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;

    private MobclickAgent() {
    }

    private static void log(String s) {
        if (UMConfigure.isDebugLog()) Log.d("MobclickAgent", s);
    }

    /**
     * The mode is stored but changes nothing here; in UMeng, AUTO records activity pages without
     * onPageStart/onPageEnd calls.
     */
    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        log("event " + eventId + " " + attributes);
    }

    public static void onPageStart(String page) {
        log("page start " + page);
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }
}
