// Plain stand-in for the unserved Pangolin (TT) ad SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() { return MANAGER; }
}
