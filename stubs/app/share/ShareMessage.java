// Stand-in for the HeyTap (OPPO) push SDK's target of message statistics, which no registry
// serves: the push service app's package and the action its statistics service answers.
package app.share;

public final class ShareMessage {
    public static final class Holder {
        public static final ShareMessage INSTANCE = new ShareMessage();
    }

    public String packageName() {
        return "com.heytap.mcs";
    }

    public String action() {
        return "com.heytap.mcs.action.RECEIVE_SDK_MESSAGE";
    }
}
