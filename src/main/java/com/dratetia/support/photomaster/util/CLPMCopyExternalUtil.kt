/*
 * Shares a main-thread Handler, created on first use, and a file cache that must be set before any
 * read.
 */
package com.dratetia.support.photomaster.util

import android.os.Handler
import android.os.Looper

internal object CLPMCopyExternalUtil {

    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    lateinit var cache: PhotoFileCache

}
