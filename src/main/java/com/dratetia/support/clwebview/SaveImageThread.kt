/*
 * Copies an image from a URLConnection on its own thread into the pictures directory as a
 * timestamp-named .jpg. It then inserts the file into MediaStore, asks for a media scan, and
 * reports back through the client's JS bridge. Both outcomes are posted to the WebView so
 * sendResult runs on its UI thread. Success sends the result unchanged, while any exception sets
 * it to -1 first.
 */
package com.dratetia.support.clwebview

import android.net.Uri
import android.provider.MediaStore
import android.webkit.WebView
import com.dratetia.support.clutils.utils.DeviceUtils
import com.dratetia.support.clutils.utils.FileDeleter
import com.dratetia.support.clutils.utils.StorageUtils
import app.jsbridge.JsResult
import java.io.File
import java.io.IOException
import java.net.URLConnection

class SaveImageThread
/**
 * @param client             CLWebViewClient
 * @param connection         图片的 URLConnection
 * @param view               WebView
 * @param result             JsBridgeResult
 */
    constructor(private val client: CLWebViewClient, private val connection: URLConnection, private val view: WebView, private val result: JsResult) : Thread() {

    override fun run() {
        try {
            val destFilePath = StorageUtils.getPicturesDirectory(client.context)
            val inputStream = connection.getInputStream()
            // The name is the current time in milliseconds, for example 1700000000000.jpg.
            val destFile = File(destFilePath, java.lang.Long.toString(System.currentTimeMillis()) + ".jpg")
            try {
                FileDeleter.writeStream(destFile, inputStream)
            } finally {
                // A close error is ignored; the write outcome decides the result.
                try {
                    // The stream is closed in finally so it is released whether or not the write
                    // fails.
                    inputStream.close()
                } catch (ignored: IOException) {
                }
            }

            //noinspection deprecation
            MediaStore.Images.Media.insertImage(client.context.getContentResolver(), destFile.getAbsolutePath(), destFile.getName(), null)
            DeviceUtils.scanMediaFile(client.context, Uri.fromFile(destFile))

            // Reached only if the write, the insert and the scan all returned without throwing.
            view.post(SaveSuccessRunnable())
        } catch (e: Exception) {
            // A failure after the file was written, such as in insertImage, still reports failure
            // even though the file stays on disk.
            view.post(SaveFailureRunnable())
        }

    }

    inner class SaveSuccessRunnable : Runnable {

        override fun run() {
            client.sendResult(view, result)
        }
    }

    inner class SaveFailureRunnable : Runnable {
        override fun run() {
            // -1 marks failure to the bridge, and the success path leaves the result as it was.
            result.setResult(-1)
            client.sendResult(view, result)
        }
    }

}
