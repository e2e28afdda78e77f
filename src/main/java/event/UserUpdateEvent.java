package event;

/** Posted after the stored user info changed; subscribers re-read it from the prefs. */
public final class UserUpdateEvent {
}
