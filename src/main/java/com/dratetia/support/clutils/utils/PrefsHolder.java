/*
 * Lazily builds one process-wide PrefsWrapper from the first context, "clutils_pref" and the
 * constant below, and gives short writers for the "msa_support" flag and the "oaid" string that
 * DeviceUtils reads back.
 */
package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.PrefsWrapper;

public final class PrefsHolder {

    private static final String clUitlsPrefName = "4215630f4e47dbd83aada3abd0cbe9d9";

    public static PrefsWrapper prefs;

    public static SharedPreferences getPrefs(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (prefs == null) {
            prefs = new PrefsWrapper(context, "clutils_pref", clUitlsPrefName);
        }
        return prefs;
    }

    public static void setMsaSupport(Context context, boolean supported) {
        // apply queues the write in the background and reports no failure.
        getPrefs(context).edit().putBoolean("msa_support", supported).apply();
    }

    public static void saveOaid(Context context, String oaid) {
        getPrefs(context).edit().putString("oaid", oaid).apply();
    }
}
