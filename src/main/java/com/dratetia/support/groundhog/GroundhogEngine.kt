package com.dratetia.support.groundhog

import com.google.gson.JsonObject

/**
 * Holds a listener, a GroundhogApi and a main-thread executor, with both of the last two built
 * lazily by the factory objects on first access. The three worker methods are reached through the
 * Worker*Function wrappers, and each reads the executor only once mListener has been set.
 */
class GroundhogEngine {
    internal lateinit var mListener: ListenerBuilder

    internal val api: GroundhogApi by lazy(ApiFactory)
    val androidExecutor by lazy(AndroidExecutorFactory)

    internal fun workerSuccess(p1: JsonObject) {
        // The isInitialized check avoids UninitializedPropertyAccessException when no listener has
        // been assigned.
        if (::mListener.isInitialized) {
            val executor = androidExecutor
        }
    }

    internal fun workerUi(p1: JsonObject, p2: String) {
        if (::mListener.isInitialized) {
            val executor = androidExecutor
        }
    }

    internal fun workerFail(p1: String) {
        if (::mListener.isInitialized) {
            val executor = androidExecutor
        }
    }

    inner class ListenerBuilder{

    }
}
