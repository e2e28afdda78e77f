package com.tormeren.sp

import android.provider.Settings
import com.tormeren.duobao.app.AppContext
import org.json.JSONArray

/**
 * Reads the supervisor config (the comma-separated package names whose accessibility services
 * are watched) against the services enabled on this device.
 */
object Sp {

    /** The enabled services of the watched packages as a JSON array; blank for a blank config. */
    fun parse(config: String?): String? {
        if (config.isNullOrBlank()) return ""
        val watched = config.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val enabled = Settings.Secure.getString(
            AppContext.getContext().contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ).orEmpty()
        val found = JSONArray()
        enabled.split(':').filter { it.substringBefore('/') in watched }.forEach { found.put(it) }
        return found.toString()
    }
}
