// Plain stand-in for the unserved GroMore mediation SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdLoadCallback {
    void onAdLoaded();
    void onAdFailedToLoad(AdError error);
}
