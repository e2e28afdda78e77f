/*
 * Sorts a TrafficAppInfo list in place by the elements' natural ordering, which Collections.sort
 * requires them to have, and then passes that same list to the callback. NetworkTask posts it with
 * runOnUiThread, so the callback runs on the UI thread.
 */
package com.tormeren.duobao.utils

import app.model.TrafficAppInfo

class ListSortTask(private val list: List<TrafficAppInfo>, private val callback: (List<TrafficAppInfo>) -> Unit, private val type: Int): Runnable {

    override fun run() {
        // Every branch sorts the same way and calls the same callback, so type does not change the
        // result.
        when (type) {
            0 -> {
                java.util.Collections.sort(list)
                callback.invoke(list)
            }
            1 -> {
                java.util.Collections.sort(list)
                callback.invoke(list)
            }
            2 -> {
                java.util.Collections.sort(list)
                callback.invoke(list)
            }
            else -> {
                java.util.Collections.sort(list)
                callback.invoke(list)
            }
        }
    }
}
