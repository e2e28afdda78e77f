// Plain stand-in for the unserved GDT ad SDK: no rendering or networking, callbacks on the main looper.
package com.qq.e.ads.cfg;

public class VideoOption {
    public final boolean autoPlayMuted;
    public final int autoPlayPolicy;

    private VideoOption(Builder b) {
        autoPlayMuted = b.muted;
        autoPlayPolicy = b.policy;
    }

    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
        public static final int ALWAYS = 1;
    }

    public static final class Builder {
        private boolean muted = true;
        private int policy = AutoPlayPolicy.WIFI;

        public Builder setAutoPlayMuted(boolean muted) { this.muted = muted; return this; }

        public Builder setAutoPlayPolicy(int policy) { this.policy = policy; return this; }

        public VideoOption build() { return new VideoOption(this); }
    }
}
