package event

/** One event waiting to be delivered: where it goes and the event object itself. */
class Event private constructor(val type: EventType, val model: Any?) {
    companion object {
        @JvmStatic
        fun obtain(type: EventType, model: Any?): Event = Event(type, model)
    }
}
