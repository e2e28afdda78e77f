package event;

/** An action from the main screen's operation slots; type 1 refreshes the task list. */
public final class OperateEvent {
    public final int type;

    public OperateEvent(int type) {
        this.type = type;
    }
}
