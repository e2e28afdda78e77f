/*
 * Mutable bag of identifiers and flags; buildPayload joins a fixed subset of the fields into one
 * pipe-separated string.
 */
package app.payload;

import org.json.JSONObject;

public class TrackingPayload {
    public String appId;
    public String deviceId;
    public String sessionId;
    public JSONObject extras;
    public String userId;
    public int sdkFlag = 0;
    public int sdkVersionCode = 1;
    public boolean secure;
    public boolean enabled;
    public boolean silent;
    public boolean debug;
    public boolean retry;
    public int retryCount;
    public int maxRetries;
    /** The captcha picture's size and data from the server, set once both sizes are known. */
    public int width;
    public int height;
    public boolean sizeReady;
    public JSONObject codeObject;

    /**
     * Returns "" when extras is null, otherwise ten fields in a fixed order with booleans as 1 or
     * 0 and null strings as "null". With the defaults, secure true and debug false, it ends in
     * |0|1|1|0.
     */
    public String buildPayload() {
        if (extras == null) return "";
        return appId + "|" + deviceId + "|" + userId + "|" + sessionId + "|" + extras.toString() + "|1.6.6|" + sdkFlag
                + "|" + (secure ? 1 : 0) + "|" + sdkVersionCode + "|" + (debug ? 1 : 0);
    }
}
