package com.dratetia.support.ad.utils

/**
 * Cleans a device value (system version, model) for a request parameter: keeps printable ASCII
 * only and trims it; null gives "".
 */
object StringSanitizer {

    @JvmStatic
    fun sanitize(value: String?): String {
        return value.orEmpty().filter { it in ' '..'~' }.trim()
    }
}
