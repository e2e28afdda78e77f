package event;

/** Posted after the user was logged out and the login state cleared. */
public final class LogoutEvent {
}
