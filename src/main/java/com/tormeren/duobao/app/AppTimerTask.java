/*
 * Runnable with two shared instances chosen by type. PERIODIC (0) refreshes the logged-in user's
 * info and keeps rescheduling itself on the main thread. ENABLE_CLICKS (any other type) turns
 * ad-related view clicks back on. Both work on state held in MainThreadHandler and AdStateManager.
 */
package com.tormeren.duobao.app;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.tormeren.duobao.utils.MineInfoLoader;
import com.dratetia.support.ad.business.utils.AdStateManager;

import com.tormeren.duobao.utils.LoginUtils;

public final class AppTimerTask implements Runnable {

    public static final AppTimerTask PERIODIC = new AppTimerTask(0);
    public static final AppTimerTask ENABLE_CLICKS = new AppTimerTask(1);
    public final int type;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Refresh user info while logged in, then run again after a minute
                MainThreadHandler instance = MainThreadHandler.INSTANCE;
                Context appContext = AppContext.getContext();
                if (LoginUtils.isLoggedIn(appContext)) {
                    MineInfoLoader instance1 = MineInfoLoader.INSTANCE;
                    instance1.fetchMineInfo();
                }
                Handler handler = MainThreadHandler.handler;
                AppTimerTask task = PERIODIC;
                // Reposts the shared PERIODIC instance, not this one, every 60000 ms whether or
                // not the user is logged in. Once posted, it keeps repeating until it is removed
                // from the handler.
                handler.postDelayed(task, 60000);
                break;

            default:
                // The flag is set first and the loop copies it, so the current view and each view
                // in clickableViews become clickable.
                AdStateManager.clicksEnabled = true;
                View view = AdStateManager.currentView;
                if (view != null) {
                    view.setClickable(true);
                }
                for (View v : AdStateManager.clickableViews) {
                    v.setClickable(AdStateManager.clicksEnabled);
                }
                break;
        }
    }

    public AppTimerTask(int type) {
        this.type = type;
    }
}
