/*
 * Keeps statistics values in the private SharedPreferences file "statistic_agent_v": a "cake"
 * string, and a position type with an expiry time stored as epoch seconds in a string.
 * getValidPositionType returns the stored type until that expiry passes. Writing a type leaves any
 * stored expiry in place; the 12-hour window starts only when a read finds a type but no time.
 */
package stat.prefs

import android.content.Context
import cn.branonex.valbevia.ValbeVia

fun getCake(context: Context): String {
    val sp = context.getSharedPreferences("statistic_agent_v", 0)
    // Returns an empty string, never null, when nothing is stored.
    return sp.getString("cake", "") ?: ""
}

fun setCake(context: Context, cake: String) {
    val sp = context.getSharedPreferences("statistic_agent_v", 0)
    sp.edit().putString("cake", cake).apply()
}

fun getPositionIdTime(): String? {
    return ValbeVia.application
        .getSharedPreferences("statistic_agent_v", 0)
        .getString("postion_id_time", null)
}

fun setPositionIdTime(time: String) {
    ValbeVia.application
        .getSharedPreferences("statistic_agent_v", 0)
        .edit()
        .putString("postion_id_time", time)
        .apply()
}

fun setPositionIdType(type: String?) {
    ValbeVia.application
        .getSharedPreferences("statistic_agent_v", 0)
        .edit()
        .putString("postion_id_type", type)
        .apply()
}

fun getValidPositionType(): String? {
    val curr = System.currentTimeMillis() / 1000
    val typeKey = "postion_id_type"
    val preferences = ValbeVia.application
        .getSharedPreferences("statistic_agent_v", 0)
    val lastType = preferences.getString(typeKey, null)
    // 记录12小时后的过期时间(秒)
    if (!lastType.isNullOrBlank() && getPositionIdTime().isNullOrBlank()) {
        setPositionIdTime((curr + 43200).toString())
    }
    try {
        // A blank time means no expiry. A non-numeric one makes toLong throw, so the catch below
        // returns null.
        getPositionIdTime()?.ifBlank { null }?.let {
            // With expiry 44200, a read at 44201 returns null, while a read at 44200 still returns
            // the type.
            if  (curr > it.toLong()) {
                return null
            }
        }
    } catch (t: Throwable) {
        return null
    }

    return lastType
}
