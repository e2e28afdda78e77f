// Plain stand-in for the unserved GroMore mediation SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);
    void onCancel();
    void onRefuse();
    void onShow();
}
