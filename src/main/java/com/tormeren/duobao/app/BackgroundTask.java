/*
 * Runnable with two shared instances chosen by type. RISK_CHECK (0) initializes TongdunManager
 * with the application context. ACCUMULATE (any other type) asks CoinsAccumulationManager to fetch
 * the bonus.
 */
package com.tormeren.duobao.app;

import com.tormeren.duobao.utils.CoinsAccumulationManager;
import com.tormeren.duobao.utils.risk.TongdunManager;

public final class BackgroundTask implements Runnable {

    public static final BackgroundTask RISK_CHECK = new BackgroundTask(0);
    public static final BackgroundTask ACCUMULATE = new BackgroundTask(1);
    public final int type;

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                TongdunManager.INSTANCE.init(AppContext.getContext());
                break;
            default:
                CoinsAccumulationManager.INSTANCE.fetchBonus();
                break;
        }
    }

    public BackgroundTask(int type) {
        this.type = type;
    }

}
