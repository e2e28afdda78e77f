// Stand-in for the log of the Tongdun captcha SDK, which no registry serves.
package util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String message) {
        Log.d("captcha", String.valueOf(message));
    }
}
