package org.greenrobot.eventbus

import java.util.LinkedList

/** The queue of events waiting for background delivery: a() adds one, b() takes the oldest (null when empty). */
class b_2 {
    private val queue = LinkedList<Any>()

    @Synchronized
    fun a(item: Any) {
        queue.add(item)
    }

    @Synchronized
    fun b(): Any? = queue.poll()
}
