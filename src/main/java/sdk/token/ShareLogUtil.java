package sdk.token;

import android.util.Log;

/** The share SDK's log. */
public final class ShareLogUtil {
    private static final String TAG = "clshare";

    private ShareLogUtil() {
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
