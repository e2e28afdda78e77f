package com.dratetia.support.privacy

import android.content.Context
import android.net.Uri

/**
 * Remembers the third-party pages whose privacy consent the user gave, by the page's host, in the
 * preferences file `clprivacy`.
 */
object PrivacyAgreementStore {

    private const val PREFS = "clprivacy"

    private fun key(url: String): String = "thirdPart-" + (Uri.parse(url).host ?: url)

    @JvmStatic
    fun authorizeUrl(context: Context, url: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key(url), true).apply()
    }

    @JvmStatic
    fun isAgreed(context: Context, url: String): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key(url), false)
}
