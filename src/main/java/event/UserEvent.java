package event;

/** Posted after a login or user refresh; status is the user's coupon flag ("0" or "1"). */
public final class UserEvent {
    public final String status;

    public UserEvent(String status) {
        this.status = status;
    }
}
