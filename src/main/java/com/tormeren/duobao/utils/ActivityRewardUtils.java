package com.tormeren.duobao.utils;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.constraintlayout.motion.widget.DispatchRunnable;

import java.util.Locale;

import app.model.NetworkTrafficStats;
import app.model.TrafficFormatInfo;

/**
 * Loads the device's data-usage figures for the main head and the traffic cards, and formats byte
 * counts for display.
 */
public final class ActivityRewardUtils {

    /** Receives the usage figures on the main thread. */
    public interface HeadDataCallback {
        void onTrafficLoaded(NetworkTrafficStats stats);
    }

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private ActivityRewardUtils() {
    }

    /**
     * Collects the usage figures off the main thread (the per-period ones only with the usage
     * permission) and hands them to the callback on the main thread.
     */
    public static void loadHeadData(Activity activity, HeadDataCallback callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new DispatchRunnable(activity, callback));
    }

    /** Splits a byte count into a number with up to two decimals and its unit, e.g. 1.5 and "MB". */
    public static TrafficFormatInfo formatBytes(long bytes) {
        double value = Math.max(0, bytes);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String text = String.format(Locale.US, "%.2f", value);
        if (text.contains(".")) {
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return new TrafficFormatInfo(bytes, text, UNITS[unit]);
    }
}
