package event

import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Background delivery of events: the executor that runs the deliveries, and invokeSubscriber(),
 * which hands one event to its subscriber's method.
 */
class BackgroundPoster(@JvmField val executor: Executor = Executors.newCachedThreadPool()) {

    fun invokeSubscriber(event: Event) {
        try {
            event.type.method.invoke(event.type.subscriber, event.model)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Invoking subscriber failed", e.cause)
        }
    }
}
