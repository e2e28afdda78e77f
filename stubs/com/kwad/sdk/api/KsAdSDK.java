// Plain stand-in for the unserved Kuaishou ad SDK: no rendering or networking, callbacks on the main looper.
package com.kwad.sdk.api;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() { return LOAD_MANAGER; }
}
