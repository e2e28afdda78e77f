// Stand-in for the Tongdun captcha SDK's event recorder (no registry serves the SDK): it keeps
// the events of one captcha session in order, tagged with the session's ids.
package stat;

import java.util.ArrayList;
import java.util.List;

public final class EventRecorder {
    public final String appId;
    public final String userId;
    public final String deviceId;
    public final List<String> events = new ArrayList<>();

    public EventRecorder(String appId, String userId, String deviceId) {
        this.appId = appId;
        this.userId = userId;
        this.deviceId = deviceId;
    }

    public void record(int type, String name, boolean success) {
        events.add(type + ":" + name + ":" + (success ? 1 : 0));
    }
}
