package app.download.log;

import android.util.Log;

/**
 * Logging of the download engine; silent unless a DownloadConfig was built with debug on.
 */
public final class LogHelper {
    public static final String TAG = "Download";
    public static volatile boolean enabled = false;

    public static void info(String msg) {
        log(Log.INFO, null, msg);
    }

    public static void warn(String msg) {
        log(Log.WARN, null, msg);
    }

    public static void error(String msg) {
        log(Log.ERROR, null, msg);
    }

    public static void log(int priority, String tag, String msg) {
        if (enabled) {
            Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
        }
    }
}
