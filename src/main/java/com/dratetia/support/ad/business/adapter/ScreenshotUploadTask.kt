package com.dratetia.support.ad.business.adapter

import android.graphics.Bitmap
import com.dratetia.support.ad.utils.ScreenshotCache
import java.io.ByteArrayOutputStream

/**
 * Compresses a splash-ad screenshot off the main thread into ScreenshotCache, from where a click
 * uploads it. [tag] is the ad id or screenshot level the caller took it for.
 */
class ScreenshotUploadTask(private val bitmap: Bitmap, val tag: Any?) : Runnable {
    override fun run() {
        val out = ByteArrayOutputStream()
        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
            ScreenshotCache.screenshot = out.toByteArray()
        }
    }
}
