// Plain stand-in for the unserved GroMore mediation SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {
    public static class Builder {
        public GMAdSlotRewardVideo build() { return new GMAdSlotRewardVideo(); }
    }
}
