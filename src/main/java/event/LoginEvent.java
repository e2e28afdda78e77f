package event;

/** A change of the login state; status 1 means the user has just logged in. */
public final class LoginEvent {
    public final int status;

    public LoginEvent(int status) {
        this.status = status;
    }
}
