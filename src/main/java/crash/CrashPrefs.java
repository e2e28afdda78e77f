/*
 * Static setters that write crash counters and timestamps into the private "crash_handle"
 * SharedPreferences, under the same keys CrashHandler reads. The two count setters write with
 * apply(). The two timestamp setters pass the preferences, key and value to o2_2.a.
 */
package crash;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import bykvm_19do.bykvm_19do.bykvm_19do.o2_2;

public class CrashPrefs {

    public static void setResourceCrashCount(Context context, int count) {
        SharedPreferences prefs = context.getSharedPreferences("crash_handle", Context.MODE_PRIVATE);
        prefs.edit().putInt("crash_times_for_resources_not_found", count).apply();
    }

    public static void setCrashCount(@NonNull Context context, int count) {
        SharedPreferences prefs = context.getSharedPreferences("crash_handle", Context.MODE_PRIVATE);
        prefs.edit().putInt("CRASH_TIME_IN_SHORT", count).apply();
    }

    public static void setLastCrashTime(@NonNull Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences("crash_handle", Context.MODE_PRIVATE);
        o2_2.a(prefs, "last_crash_time", time);
    }

    public static void setLastResourceCrashTime(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences("crash_handle", Context.MODE_PRIVATE);
        o2_2.a(prefs, "last_crash_time_for_resources_not_found", time);
    }
}
