/*
 * Singleton helper for misclick handling. getClickLimit looks up a per-user config value and falls
 * back to 2. reportMisoperation sends the app package name, cached city and a caller string
 * through a located reporter, then enqueues a callback bound to the activity. videoCacheModel and
 * mainHandler are static state shared by every user of the class.
 */
package com.wellenex.skin.opt.misoperation;

import app.location.LocationCache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.wellenex.skin.videocache.VideoCacheModel;

import service.ServiceLocator;
import config.ConfigManager;
import skin.AgpSkinManager;
import api.MisoperationReporter;

import kotlin.Result;
import kotlin.Unit;
import kotlin.text.StringsKt;

public final class MisoperationHelper {

    public static final MisoperationHelper INSTANCE = new MisoperationHelper();
    @SuppressLint("StaticFieldLeak")
    public static VideoCacheModel videoCacheModel;
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final int getClickLimit() {
        try {
            ConfigManager factory = ConfigManager.getInstance();
            AgpSkinManager.AgpSkinConfig config = AgpSkinManager.config;
            String userId;
            // A missing skin config or user id queries with the empty string as user id.
            if (config == null || (userId = config.getUserId()) == null) {
                userId = "";
            }
            String value = factory.queryValue(userId, "cc_sc_clmt");
            Unit unit;
            if (value == null) {
                unit = null;
            } else {
                if (!StringsKt.isBlank(value)) {
                    // "5" yields 5. A non-numeric value throws NumberFormatException, which the
                    // catch below swallows, giving 2.
                    return Integer.parseInt(value);
                }
                unit = Unit.INSTANCE;
            }
        } catch (Throwable e) {
        }
        // Reached for a null or blank value or any failure, including from the config lookup.
        return 2;
    }

    public static final void reportMisoperation(MisoperationHelper helper, String str, Activity activity) {
        try {
            MisoperationReporter reporter = ServiceLocator.get(MisoperationReporter.class);
            Application application = AgpSkinManager.application;
            // AgpSkinManager.application must be set before calling. Otherwise the exception below
            // is rethrown to the caller.
            if (application == null) {
                throw new Exception("should init application");
            }
            String packageName = application.getPackageName();
            Application cityApplication = AgpSkinManager.application;
            if (cityApplication == null) {
                throw new Exception("should init application");
            }
            // enqueue makes the report asynchronous, and its outcome is handled only by
            // MisoperationCallback.
            reporter.report(packageName, LocationCache.getCity(cityApplication), str).enqueue(new MisoperationCallback(activity));
        } catch (Throwable e) {
            // Any failure, checked or not, reaches the caller unwrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
