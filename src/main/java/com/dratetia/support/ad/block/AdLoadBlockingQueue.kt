/*
 * Throttles ad loads so that at most config.applyCount blocks are loading at once. A block counts
 * as loading until config.delayTime seconds after its last load. processQueue drops expired blocks
 * and starts waiting ones in the free slots. If blocks are still waiting, it schedules the head of
 * the deque to call processQueue again.
 */
package com.dratetia.support.ad.block

import java.util.concurrent.LinkedBlockingDeque

class AdLoadBlockingQueue(@JvmField val config: SdkApplyQueueConfig) {

    @JvmField
    val observers = mutableListOf<AdLoadBlock>()

    @JvmField
    val pendingObservers = LinkedBlockingDeque<AdLoadBlock>()

    fun processQueue(): Int {
        var requestingCount = 0
        val now = System.currentTimeMillis()

        // 检查请求中的请求是否已经过了有效期，去除已经过了有效期的
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val observer = iterator.next()
            val lastLoadTimeMillis = now - observer.getLastLoadTime()
            // delayTime is in seconds; with 10, a block loaded 12000 ms ago is removed.
            if (lastLoadTimeMillis > config.delayTime * 1000) {
                iterator.remove()
                continue
            }
            ++requestingCount
        }

        // For example, applyCount 3 with 2 blocks still loading leaves one slot.
        val queueSpace = config.applyCount - requestingCount
        if (queueSpace < 1) {
            return requestingCount
        }

        // 当前还有请求空位
        if (queueSpace > 0) {
            for (i in 0 until queueSpace) {
                if (pendingObservers.size > 0) {
                    val observer = pendingObservers.take()
                    // The block is added to observers before loadAd, so it counts toward the limit
                    // right away.
                    observers.add(observer)
                    observer.loadAd()
                    ++requestingCount
                }
            }
        }

        // 等待队列还有请求，添加调度请求
        if (pendingObservers.size > 0) {
            // observers[0] is the oldest surviving block, so this waits until it expires:
            // delayTime 10 and loaded 4 s ago gives 6000 ms. A value already past gives 1000 ms,
            // and 10 ms of margin is added.
            val timeDelay = config.delayTime * 1000 + observers[0].getLastLoadTime() - System.currentTimeMillis()
            val scheduleTime = if (timeDelay <= 0) 1000L else timeDelay

            pendingObservers.first.scheduleLoad(scheduleTime + 10, AdLoadBlockingQueueAddCallback(this))
        }

        return requestingCount
    }
}
