package event

import java.util.LinkedList

/** The queue of events waiting for background delivery: enqueue() adds one, poll() takes the oldest (null when empty). */
class PendingEventQueue {
    private val queue = LinkedList<Any>()

    @Synchronized
    fun enqueue(item: Any) {
        queue.add(item)
    }

    @Synchronized
    fun poll(): Any? = queue.poll()
}
