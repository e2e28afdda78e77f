// Plain stand-in for the unserved Pangolin (TT) ad SDK: no rendering or networking, callbacks on the main looper.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();
        void onSelected(int position, String value, boolean enforce);
        void onCancel();
    }
}
