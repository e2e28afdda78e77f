/*
 * Uncaught-exception handler that keeps crash counters in the "crash_handle" SharedPreferences,
 * written through CrashPrefs. Repeated JsonParseException crashes inside a 60-second window clear
 * ServiceLocator's network cache. Resources.NotFoundException crashes are counted in the same way,
 * with their own keys. Crashes outside the main process set a flag. Every crash is then passed on
 * to defaultHandler, so both fields must be set before a crash arrives.
 */
package crash;

import android.content.Context;
import android.content.res.Resources;

import com.dratetia.support.clutils.utils.Logger;
import com.dratetia.support.clutils.utils.ProcessUtils;
import com.google.gson.JsonParseException;

import service.ServiceLocator;

import okhttp3.CacheDelegate;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler defaultHandler;

    public Context context;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (e instanceof JsonParseException) {
            // The window is measured from the first crash, because the timestamp is only set on a
            // reset. First crash: last_crash_time is 0, so the gap exceeds 60000 and the count
            // becomes 0 at time t. A second crash within 60 s gives 1, and a third gives 2.
            if (System.currentTimeMillis() - context.getSharedPreferences("crash_handle", Context.MODE_PRIVATE).getLong("last_crash_time", 0) < 60000) {
                int preTime = context.getSharedPreferences("crash_handle", Context.MODE_PRIVATE).getInt("CRASH_TIME_IN_SHORT", 0);
                CrashPrefs.setCrashCount(context, preTime + 1);
            } else {
                CrashPrefs.setCrashCount(context, 0);
                CrashPrefs.setLastCrashTime(context, System.currentTimeMillis());
            }
            // This reads the value just written. apply() updates the in-memory preferences at
            // once, so the new count is seen here.
            if (context.getSharedPreferences("crash_handle", Context.MODE_PRIVATE).getInt("CRASH_TIME_IN_SHORT", 0) >= 2) {
                Logger.d("get JsonParseException, clear network cache!");
                CacheDelegate cacheDelegate = ServiceLocator.cacheDelegate;
                if (cacheDelegate != null) cacheDelegate.clearAll();
                // Setting the time to 0 makes the next crash look older than 60 s, so it starts a
                // fresh window.
                CrashPrefs.setCrashCount(context, 0);
                CrashPrefs.setLastCrashTime(context, 0);
            }
        }
        if (e instanceof Resources.NotFoundException) {
            if (System.currentTimeMillis() - context.getSharedPreferences("crash_handle", Context.MODE_PRIVATE).getLong("last_crash_time_for_resources_not_found", 0) < 60000) {
                int preTime = context.getSharedPreferences("crash_handle", Context.MODE_PRIVATE).getInt("crash_times_for_resources_not_found", 0);
                CrashPrefs.setResourceCrashCount(context, (preTime + 1));
                // When this count reaches 2, both resource counters are reset and nothing else is
                // done.
                if (context.getSharedPreferences("crash_handle", Context.MODE_PRIVATE).getInt("crash_times_for_resources_not_found", 0) >= 2) {
                    CrashPrefs.setResourceCrashCount(context, 0);
                    CrashPrefs.setLastResourceCrashTime(context, 0);
                }
            } else {
                CrashPrefs.setResourceCrashCount(context, 0);
                CrashPrefs.setLastResourceCrashTime(context, System.currentTimeMillis());
            }
        }
        if (!ProcessUtils.isMainProcess(context)) {
            context.getSharedPreferences("crash_handle", Context.MODE_PRIVATE).edit().putBoolean("init_in_other_process", true).apply();
        }
        // This runs for every throwable, counted or not, so the default crash handling always
        // follows.
        defaultHandler.uncaughtException(t, e);
    }
}
