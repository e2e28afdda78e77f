// Plain stand-in for the unserved GroMore mediation SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotNative {
    public final int adCount;

    private GMAdSlotNative(int adCount) { this.adCount = adCount; }

    public static class Builder {
        private int adCount = 1;

        public Builder setAdStyleType(int type) { return this; }

        public Builder setImageAdSize(int width, int height) { return this; }

        public Builder setAdCount(int count) { adCount = count; return this; }

        public GMAdSlotNative build() { return new GMAdSlotNative(adCount); }
    }
}
