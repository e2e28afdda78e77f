package app.event;

import eventbus.EventBus;
import eventbus.EventDispatcher;
import eventbus.EventListener;

/**
 * 事件分发器
 */
public final class ListenerDispatchHandler extends EventDispatcher {

  public ListenerDispatchHandler(EventBus bus) {
    super(bus);
  }

  @Override
  public void dispatch(String event) {
    // stop at the first listener that handles the event
    for (EventListener listener : mBus.listeners) {
      // Listener order in the bus decides which one handles an event; later listeners never see it
      // once handled.
      if (listener.handle(mBus, event)) {
        break;
      }
    }
  }

}
