package com.dratetia.support.webviewcache

import android.content.Context
import android.net.Uri
import com.dratetia.support.webviewcache.loader.WebCacheLoader

/**
 * The browser page's static-resource cache settings: [cacheMode] 1 serves the page's static
 * files through [resourceLoader] (made on first use), any other mode leaves them to the network.
 */
class CLWebViewCache(val context: Context, var cacheMode: Int) {
    var resourceLoader: WebCacheLoader? = null
    var userAgent: String? = null

    /** Takes the mode a page asks for with `cl_wcache` (0 off, 1 on) before it loads. */
    fun preload(url: String?) {
        val flag = try {
            Uri.parse(url ?: return).getQueryParameter("cl_wcache")
        } catch (e: UnsupportedOperationException) {
            null
        }
        when (flag) {
            "0" -> cacheMode = -1
            "1" -> cacheMode = 1
        }
    }

    fun onDestroy() {
        resourceLoader?.onDestroy()
        resourceLoader = null
    }
}
