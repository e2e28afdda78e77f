// Plain stand-in for the unserved GroMore mediation SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

public interface GMNativeExpressAdListener {
    void onAdShow();
    void onAdClick();
    void onRenderFail(View view, String msg, int code);
    void onRenderSuccess(float width, float height);
}
