package event

import java.lang.reflect.Method

/** Where one kind of event goes: the subscriber object and its method that takes the event. */
class EventType(val subscriber: Any, val method: Method)
