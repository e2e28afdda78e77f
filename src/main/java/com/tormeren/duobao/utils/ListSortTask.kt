package com.tormeren.duobao.utils

import app.model.TrafficAppInfo
import renrivan.BooleanAction

/**
 * Every type value takes the same steps here, so type does not change the result.
 */
class ListSortTask(private val list: List<TrafficAppInfo>, private val callback: BooleanAction, private val type: Int): Runnable {

    override fun run() {
        when (type) {
            0 -> {
                kotlin.collections.s_2.E(list)
                callback.invoke(list)
            }
            1 -> {
                kotlin.collections.s_2.E(list)
                callback.invoke(list)
            }
            2 -> {
                kotlin.collections.s_2.E(list)
                callback.invoke(list)
            }
            else -> {
                kotlin.collections.s_2.E(list)
                callback.invoke(list)
            }
        }
    }
}
