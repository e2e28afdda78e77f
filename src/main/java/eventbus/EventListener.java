package eventbus;

/**
 * Receives a bus event; returns true when it handled it.
 */
public interface EventListener {
    boolean handle(EventBus bus, String event);
}
