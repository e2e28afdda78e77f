// Plain stand-in for the unserved GroMore mediation SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.msdk.api.v2;

import android.os.Handler;
import android.os.Looper;

/** The mediation config counts as loaded at once: a registered callback is told on the main looper. */
public final class GMMediationAdSdk {
    public static boolean configLoadSuccess() { return true; }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::configLoad);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
    }
}
