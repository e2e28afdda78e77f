// Plain stand-in for the unserved Kuaishou ad SDK: no rendering or networking, callbacks on the main looper.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public final boolean soundEnable;

    private KsAdVideoPlayConfig(boolean soundEnable) { this.soundEnable = soundEnable; }

    public static class Builder {
        private boolean sound;

        public Builder videoSoundEnable(boolean enable) { sound = enable; return this; }

        public Builder dataFlowAutoStart(boolean autoStart) { return this; }

        public KsAdVideoPlayConfig build() { return new KsAdVideoPlayConfig(sound); }
    }
}
