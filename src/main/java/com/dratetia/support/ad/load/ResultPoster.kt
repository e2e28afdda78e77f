/*
 * Hands a task's results to its listener once: mode 0 sends them as ads to onLoadSuccess, and any
 * other mode sends them as ids to onLoadFailed. The listener is then cleared.
 */
package com.dratetia.support.ad.load

import ad.api.AdItem

class ResultPoster(
    private val task: AdLoadTask, private val results: List<Any>, private val mode: Int
) : Runnable {

    override fun run() {
        if (mode == 0) {
            task.listener?.onLoadSuccess(results as List<AdItem>)
            task.listener = null

        } else {
            task.listener?.onLoadFailed((results as List<String>).toTypedArray(), null, null)
            task.listener = null

        }
    }
}
