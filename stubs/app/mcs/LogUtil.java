// Stand-in for the log helper of the HeyTap (OPPO) push SDK, which no registry serves.
package app.mcs;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "mcssdk";

    private LogUtil() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
