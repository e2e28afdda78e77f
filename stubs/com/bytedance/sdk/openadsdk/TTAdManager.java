// Plain stand-in for the unserved Pangolin (TT) ad SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) { return new TTAdNative(context); }
}
