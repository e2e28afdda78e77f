package eventbus;

/**
 * Hands an event to the listeners of its bus.
 */
public abstract class EventDispatcher {
    protected final EventBus mBus;

    public EventDispatcher(EventBus bus) {
        mBus = bus;
    }

    public abstract void dispatch(String event);
}
