package event;

/** An event a web page sends through the bridge (`app/emit`): its type, name and value. */
public final class BridgeEvent {
    public final int type;
    public String name;
    public String value;

    public BridgeEvent(int type) {
        this.type = type;
    }
}
