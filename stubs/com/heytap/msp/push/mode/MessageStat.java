// Stand-in for the OPPO (HeyTap) push SDK, which no registry serves: one message statistic.
package com.heytap.msp.push.mode;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageStat {

    public final String messageId;
    public final String event;
    public final long time;

    public MessageStat(String messageId, String event, long time) {
        this.messageId = messageId;
        this.event = event;
        this.time = time;
    }

    public String toJsonObject() {
        try {
            return new JSONObject().put("messageID", messageId).put("eventID", event).put("eventTime", time).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
