// Stand-in for the ShareTrace install-attribution SDK (no registry serves it, and its attribution
// server cannot be had): every lookup answers on the main thread that no install trace exists.
package cn.net.shoot.sharetracesdk;

import android.os.Handler;
import android.os.Looper;

public final class ShareTrace {

    private ShareTrace() {
    }

    public static void getInstallTrace(ShareTraceInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(-1, "no install trace"));
    }
}
