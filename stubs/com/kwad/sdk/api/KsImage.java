// Plain stand-in for the unserved Kuaishou ad SDK: no rendering or networking, callbacks on the main looper.
package com.kwad.sdk.api;

public class KsImage {
    public String getImageUrl() { return ""; }

    public int getWidth() { return 1280; }

    public int getHeight() { return 720; }
}
