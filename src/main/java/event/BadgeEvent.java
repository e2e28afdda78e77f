package event;

/** Posted after the red-dot counts were refreshed. */
public final class BadgeEvent {
}
