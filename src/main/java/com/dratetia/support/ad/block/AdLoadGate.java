/*
 * Throttles ad loads through a shared queue built with SdkApplyQueueConfig.TT. Each load call
 * wraps its callback in a DelayedAdBlock, which also loads on its own after 30 seconds unless it
 * is rescheduled.
 */
package com.dratetia.support.ad.block;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@SuppressWarnings("unused")
public final class AdLoadGate {
    public static final AdLoadGate instance = null;
    public static final AdLoadBlockingQueue loadQueue = new AdLoadBlockingQueue(SdkApplyQueueConfig.TT);

    /**
     * 加载广告。该方法能控制广告加载间隔。
     *
     * @param callback 实际加载广告行为
     */
    public static final void load(final Function0<Unit> callback) {
        try {
            AdLoadBlockingQueue queue = loadQueue;
            DelayedAdBlock block = new DelayedAdBlock(callback, 0L, false, 6);
            // Below the configured apply count the block loads at once. Otherwise it waits in
            // pendingObservers, and only the first waiter gets a timer.
            if (queue.processQueue() < queue.config.getApplyCount()) {
                queue.observers.add(block);
                block.loadAd();
            } else {
                if (queue.pendingObservers.size() <= 0) {
                    // 按最早一次加载时间与配置的间隔计算还需等待的时间
                    long delay = queue.observers.get(0).getLastLoadTime() + queue.config.getDelayTime() * 1000 - System.currentTimeMillis();
                    // Example: the first observer loaded at 10000 ms, the configured delay is 5 s
                    // and now is 12000 ms, so the block waits 3010 ms. A non-positive wait becomes
                    // 1010 ms.
                    block.scheduleLoad((delay <= 0L ? 1000L : delay) + 10L, new AdLoadBlockingQueueAddCallback(queue));
                }
                queue.pendingObservers.put(block);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked cast lets any Throwable, checked ones included, propagate without wrapping.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
