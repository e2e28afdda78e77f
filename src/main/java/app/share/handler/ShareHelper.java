/*
 * Holds what a share handler needs (activity, context, listener, config and request code) and
 * offers empty onResume, onResult and onPause hooks. unbind resets the shared CLShare instance.
 */
package app.share.handler;

import android.app.Activity;
import android.content.Context;

import app.share.ShareData;

import com.dratetia.clshare.api.CLShare;
import com.dratetia.clshare.api.ShareConfig;
import com.dratetia.clshare.api.ShareListener;

public class ShareHelper {

    public final ShareListener shareConfig;
    public final ShareConfig callback;
    public final int requestCode;
    public final Context context;
    public final Activity activity;

    public final Context getContext() {
        return context;
    }

    public final Activity getActivity() {
        return activity;
    }

    public ShareHelper(Activity activity, ShareListener shareConfig, ShareConfig callback,
                       int requestCode, Context context) {
        this.activity = activity;
        this.shareConfig = shareConfig;
        this.callback = callback;
        this.requestCode = requestCode;
        this.context = context;
    }

    /**
     * Empty here, like onResult and onPause, so these lifecycle calls do nothing unless
     * overridden.
     */
    public void onResume() {
    }

    public void onResult(ShareData shareData) {
    }

    public void onPause() {

    }

    public final void unbind() {
        // Acts on the process-wide instance from getInstance, not on anything held by this helper.
        CLShare.Companion.getInstance().reset();
    }
}
