// Stand-in for the event log of the Tongdun captcha SDK, which no registry serves: it collects the
// steps of one captcha request and logs them, with the server's seqId, on commit.
package tracking;

import java.util.ArrayList;
import java.util.List;

public class EventRecorder {
    public String seqId = "";
    private final List<String> events = new ArrayList<>();

    public void record(int step, String detail, Boolean passed) {
        events.add(step + ":" + detail + ":" + passed);
    }

    public void commit() {
        util.Logger.log("captcha " + seqId + " " + events);
        events.clear();
    }
}
