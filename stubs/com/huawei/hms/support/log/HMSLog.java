// Stand-in for the Huawei HMS kit's logger (no registry serves HMS); writes to the Android log.
package com.huawei.hms.support.log;

import android.util.Log;

public final class HMSLog {

    private HMSLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
