// Stand-in for a preferences helper of the GroMore (CSJ mediation) SDK, which no registry serves:
// writes one long and applies it.
package bykvm_19do.bykvm_19do.bykvm_19do;

import android.content.SharedPreferences;

public class o2_2 {

    public static void a(SharedPreferences prefs, String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
