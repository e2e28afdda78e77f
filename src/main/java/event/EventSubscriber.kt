package event

/** Takes an event for the subscriber of the given type. */
interface EventSubscriber {
    fun onEvent(eventType: EventType, model: Any?)
}
