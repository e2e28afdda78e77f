package com.tormeren.duobao.utils

import android.util.Log

/**
 * Debug log lines of the app; an empty tag logs under "duobao".
 */
object LogUtils {
    @JvmStatic
    fun log(tag: String?, message: String?) {
        Log.d(if (tag.isNullOrEmpty()) "duobao" else tag, message ?: "")
    }
}
