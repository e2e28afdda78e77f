package prefs;

import android.content.Context;

/**
 * Writes one string into the named SharedPreferences file, opened with the given mode.
 */
public class SpHelper {

    public static void put(Context context, String name, int mode, String key, String value) {
        context.getSharedPreferences(name, mode).edit().putString(key, value).apply();
    }
}
