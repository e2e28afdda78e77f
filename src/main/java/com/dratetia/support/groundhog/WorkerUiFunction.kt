package com.dratetia.support.groundhog

import com.google.gson.JsonObject

/**
 * Wraps GroundhogEngine.workerUi as a two-argument function, forwarding the JSON object and the
 * string in the same order.
 */
internal class WorkerUiFunction(private val receiver: GroundhogEngine) : (JsonObject,String)->Unit {
    override fun invoke(p1: JsonObject, p2: String) {
        receiver.workerUi(p1, p2)
    }
}
