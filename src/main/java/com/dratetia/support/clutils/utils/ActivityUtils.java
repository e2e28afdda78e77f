package com.dratetia.support.clutils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

/**
 * Checks made before touching an activity or fragment from a callback. Every check but
 * {@link #isAlive}, {@link #isForeground} and {@link #isNetworkOk} reports true when the page is
 * gone (null, finishing or destroyed), which is how all their callers read them.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** True for a null context, or one that is or wraps a finishing or destroyed activity. */
    public static boolean isDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /** True for a null fragment, one not attached to an activity, or one whose activity is gone. */
    public static boolean isDestroyed(Fragment fragment) {
        return fragment == null || !fragment.isAdded() || fragment.isDetached() || isDestroyed(fragment.getActivity());
    }

    public static boolean isActivityDestroyed(Context context) {
        return isDestroyed(context);
    }

    public static boolean isFinishing(Context context) {
        return isDestroyed(context);
    }

    public static boolean isActivityFinished(Context context) {
        return isDestroyed(context);
    }

    public static boolean isActivityInvalid(Context context) {
        return isDestroyed(context);
    }

    public static boolean isActivityDead(Context context) {
        return isDestroyed(context);
    }

    public static boolean isContextInvalid(Context context) {
        return isDestroyed(context);
    }

    public static boolean isContextDestroyed(Context context) {
        return isDestroyed(context);
    }

    public static boolean isAlive(Context context) {
        return !isDestroyed(context);
    }

    public static boolean isInvalid(Fragment fragment) {
        return isDestroyed(fragment);
    }

    public static boolean isFragmentDestroyed(Fragment fragment) {
        return isDestroyed(fragment);
    }

    public static boolean isFragmentInvalid(Fragment fragment) {
        return isDestroyed(fragment);
    }

    public static boolean isFragmentDead(Fragment fragment) {
        return isDestroyed(fragment);
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        return isDestroyed(fragment);
    }

    /** True while the activity is alive and its window has focus. */
    public static boolean isForeground(Activity activity) {
        return !isDestroyed(activity) && activity.hasWindowFocus();
    }

    public static boolean isNetworkOk(Context context) {
        return context != null && !NetworkUtils.isNetworkUnavailable(context);
    }
}
