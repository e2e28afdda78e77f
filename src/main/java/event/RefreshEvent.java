package event;

/** Asks the open browser page to reload. */
public final class RefreshEvent {
    public final int status;

    public RefreshEvent(int status) {
        this.status = status;
    }
}
