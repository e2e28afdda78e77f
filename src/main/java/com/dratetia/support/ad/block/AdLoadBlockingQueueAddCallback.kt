/*
 * Function object that runs processQueue again on the captured queue when a scheduled load calls
 * it.
 */
package com.dratetia.support.ad.block

internal class AdLoadBlockingQueueAddCallback(private val queue: AdLoadBlockingQueue) : (() -> Unit) {

    override fun invoke() {
        queue.processQueue()
    }
}
