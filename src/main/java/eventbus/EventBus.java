package eventbus;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners an {@link EventDispatcher} hands string events to, in order.
 */
public class EventBus {
    public final List<EventListener> listeners = new ArrayList<>();
}
