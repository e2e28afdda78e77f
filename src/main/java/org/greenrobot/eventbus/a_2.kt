package org.greenrobot.eventbus

import event.Event
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Background delivery of events: the executor (j) that runs the deliveries, and c(), which hands
 * one event to its subscriber's method.
 */
class a_2(@JvmField val j: Executor = Executors.newCachedThreadPool()) {

    fun c(event: Event) {
        try {
            event.type.method.invoke(event.type.subscriber, event.model)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Invoking subscriber failed", e.cause)
        }
    }
}
