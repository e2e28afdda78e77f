package com.dratetia.support.groundhog

/**
 * Adapts GroundhogEngine.workerFail to a (String) -> Unit function, forwarding the message
 * unchanged.
 */
internal class WorkerFailFunction(private val receiver: GroundhogEngine) : (String)->Unit {
    override fun invoke(p1: String) {
        receiver.workerFail(p1)
    }
}
