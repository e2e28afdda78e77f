/*
 * Carries a public app key string and exposes an accessor typed as Context.
 */
package com.wellenex.skin.opt.sdkmonitor;

import android.content.Context;

public final class MonitorContext {
    public String appKey;

    public final Context getActivity() {
        return null;
    }
}
