// Stand-in for the thread helpers of the Tongdun captcha SDK, which no registry serves.
package util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class AppThreads {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler workHandler;

    static {
        HandlerThread thread = new HandlerThread("captcha-work");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    private AppThreads() {
    }
}
