package com.dratetia.support.ad.utils

/** The last splash-ad screenshot (JPEG bytes), taken on exposure and uploaded on click. */
object ScreenshotCache {
    @Volatile
    var screenshot: ByteArray? = null
}
