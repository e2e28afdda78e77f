package com.dratetia.support.groundhog

import com.google.gson.JsonObject

/**
 * Wraps GroundhogEngine.workerSuccess as a (JsonObject) -> Unit function, passing the JSON object
 * straight through.
 */
internal class WorkerSuccessFunction(private val receiver: GroundhogEngine) : (JsonObject)->Unit {
    override fun invoke(p1: JsonObject) {
        receiver.workerSuccess(p1)
    }
}
