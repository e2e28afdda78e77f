// Plain stand-in for the unserved Baidu ad SDK: no rendering or networking, callbacks on the main looper.
package com.baidu.mobads;

import android.content.Context;

public final class AdView {
    private static volatile String appSid;

    public static void setAppSid(Context context, String sid) { appSid = sid; }

    public static String getAppSid() { return appSid; }
}
