/*
 * Reports analytics events through AnalyticsAgent. Each event carries a single parameter named by
 * key, whose value is always 1.0. The four other static methods forward their arguments to
 * logEvent unchanged.
 */
package com.tormeren.duobao.app;

import android.content.Context;

import cn.branonex.analytics.AnalyticsAgent;

import java.util.HashMap;

public class AnalyticsHelper {

    public static int eventCount;

    public static void logEvent(Context mContext, String eventId, String key) {
        CustomApplication.Companion companion = CustomApplication.Companion;
        // A fresh map is built on every call, so calls share no state; for example, key "open"
        // sends the map {open=1.0}.
        HashMap<String, Double> con = new HashMap<String, Double>();
        con.put(key, 1.0);
        AnalyticsAgent.onEvent(mContext, eventId, con);
    }

    /** The other names callers report an event under; each is logEvent. */
    public static void eventCount(Context context, String eventId, String key) {
        logEvent(context, eventId, key);
    }

    public static void onEvent(Context context, String eventId, String key) {
        logEvent(context, eventId, key);
    }

    public static void track(Context context, String eventId, String key) {
        logEvent(context, eventId, key);
    }

    public static void trackEvent(Context context, String eventId, String key) {
        logEvent(context, eventId, key);
    }
}
