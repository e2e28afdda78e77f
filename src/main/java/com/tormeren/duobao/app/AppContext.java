package com.tormeren.duobao.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.google.gson.Gson;

/**
 * Holds the running application, set by {@link CustomApplication#attachBaseContext}, and the
 * app-wide Gson.
 */
public final class AppContext {

    /** The first attached application instance. */
    public static Application appInstance;

    private static final Gson GSON = new Gson();

    private AppContext() {
    }

    public static Application getApplication() {
        return appInstance;
    }

    public static Application application() {
        return appInstance;
    }

    public static Application getApp() {
        return appInstance;
    }

    public static Application get() {
        return appInstance;
    }

    public static Context getContext() {
        return appInstance;
    }

    public static Context context() {
        return appInstance;
    }

    public static Context getAppContext() {
        return appInstance;
    }

    public static Gson gson() {
        return GSON;
    }

    public static Gson getGson() {
        return GSON;
    }

    /** True when the context is, or wraps, an activity that is finishing or destroyed. */
    public static boolean isDestroyed(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }
}
