// Plain stand-in for the unserved GroMore mediation SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.msdk.api;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() { return code + ":" + message; }
}
