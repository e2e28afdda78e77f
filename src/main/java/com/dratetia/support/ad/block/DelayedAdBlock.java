/*
 * Wraps a load callback that runs at most once, either when loadAd is called or when a main-thread
 * timer fires. The constructor starts that timer, and scheduleLoad replaces it with another task.
 * lastLoadTime stays -1 until the callback runs.
 */
package com.dratetia.support.ad.block;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 超时后会自动加载的阻塞者，广告只加载一次。
 */
@SuppressWarnings("WeakerAccess")
public final class DelayedAdBlock implements AdLoadBlock {
    public long lastLoadTime;
    public boolean loaded;
    public final Handler handler;
    public final Function0<Unit> callback;

    /**
     * defaultsMask 中含 2 时延迟使用默认的 30000 毫秒，含 4 时 loaded 使用默认的 false
     */
    public DelayedAdBlock(Function0<Unit> callback, long delayTime, boolean loaded, int defaultsMask) {
        // With mask 6, as AdLoadGate passes, the delay is 30000 ms and loaded is false, whatever
        // the arguments are.
        long initDelay = (defaultsMask & 2) != 0 ? 30000L : delayTime;
        boolean initLoaded = (defaultsMask & 4) != 0 ? false : loaded;
        this.callback = callback;
        this.loaded = initLoaded;
        handler = new Handler(Looper.getMainLooper());
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> loadAd(), initDelay);
        lastLoadTime = -1L;
    }

    @Override
    public void scheduleLoad(long ms, final Function0<Unit> block) {
        if (ms > 0) {
            // Clearing the handler also cancels the constructor's automatic load, so only the new
            // block stays pending. A non-positive ms changes nothing.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> block.invoke(), ms);
        }
    }

    @Override
    public long getLastLoadTime() {
        return lastLoadTime;
    }

    @Override
    public void loadAd() {
        if (loaded) {
            return;
        }

        loaded = true;
        lastLoadTime = System.currentTimeMillis();
        callback.invoke();
    }
}
