package com.tormeren.duobao.app;

import android.content.Context;

/**
 * Reports once a minute, while the main screen runs, that the app is in use (one "app_online"
 * event per minute, labelled with the minutes counted so far), then posts itself again.
 */
public final class PeriodicReportTask implements Runnable {

    public static final PeriodicReportTask INSTANCE = new PeriodicReportTask();

    private int minutes;

    private PeriodicReportTask() {
    }

    @Override
    public void run() {
        minutes++;
        Context context = AppContext.getContext();
        AnalyticsHelper.onEvent(context, "app_online", "online_" + minutes + "min");
        MainThreadHandler.handler.removeCallbacks(this);
        MainThreadHandler.handler.postDelayed(this, 60_000);
    }
}
