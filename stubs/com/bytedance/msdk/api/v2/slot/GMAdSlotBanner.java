// Plain stand-in for the unserved GroMore mediation SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBanner {
    public final int bannerSize;

    private GMAdSlotBanner(int bannerSize) { this.bannerSize = bannerSize; }

    public static class Builder {
        private int bannerSize;

        public Builder setBannerSize(int size) { bannerSize = size; return this; }

        public Builder setImageAdSize(int width, int height) { return this; }

        public GMAdSlotBanner build() { return new GMAdSlotBanner(bannerSize); }
    }
}
