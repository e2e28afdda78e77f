/*
 * Shared helpers for the ad code: a check for whether a context is still usable, comma split and
 * join, and a main-thread Handler that is only created on first use.
 */
package com.dratetia.support.ad.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper

/**
 * Application and Activity are both ContextWrappers, so they must be tested before the wrapper
 * branch. Other wrappers are unwrapped recursively, a null context counts as destroyed, and
 * anything else counts as alive.
 */
fun <T : Context> isContextDestroyed(context: T?): Boolean {
    if (context is Application) {
        return false
    } else if (context is Activity) {
        return context.isFinishing || context.isDestroyed
    } else if (context is ContextWrapper) {
        return isContextDestroyed(context.baseContext)
    } else if (context == null) {
        return true
    }
    return false
}

fun String.splitByComma(): Array<String> {
    // Empty parts are kept, so "a,,b" gives ["a","","b"].
    return if (isNotBlank()) split(",").toTypedArray() else emptyArray()
}

fun Array<String>.joinWithComma(): String {
    return if (isNotEmpty()) {
        val builder = StringBuilder()
        forEach {
            builder.append(it)
            builder.append(",")
        }
        // This drops the trailing comma, so ["a","b"] becomes "a,b," and then "a,b".
        val ss = builder.substring(0, builder.length - 1)
        ss
    } else {
        ""
    }
}

/**
 * 主线程的Handler。
 */
val adMainHandler by lazy { Handler(Looper.getMainLooper()) }
