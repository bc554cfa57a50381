/*
 * Static pass-throughs to the UMeng MobclickAgent, so callers can record custom events and page
 * starts and ends without touching the SDK directly. An event can carry no extra data, a label, or
 * a key-value map.
 */
package com.dalbevio.golte.starlife.util.mobileclickagent;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 友盟统计 (events and page visits)
 */
public class MobClickAgentUtil {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * The SDK pairs page start and end by name, so each onPageStart call is meant to have an
     * onPageEnd with the same string.
     */
    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
