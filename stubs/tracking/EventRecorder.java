// Stand-in for the event log of the Tongdun captcha SDK, which no registry serves: it collects the
// steps of one captcha request and logs them, with the server's seqId, on commit.
package tracking;

import java.util.ArrayList;
import java.util.List;

public class EventRecorder {
    public String seqId = "";
    public final String appId;
    public final String userId;
    public final String deviceId;
    private final List<String> events = new ArrayList<>();

    public EventRecorder() {
        this("", "", "");
    }

    public EventRecorder(String appId, String userId, String deviceId) {
        this.appId = appId;
        this.userId = userId;
        this.deviceId = deviceId;
    }

    public void record(int step, String detail, Boolean passed) {
        events.add(step + ":" + detail + ":" + passed);
    }

    public void commit() {
        util.Logger.log("captcha " + appId + " " + deviceId + " " + seqId + " " + events);
        events.clear();
    }
}
