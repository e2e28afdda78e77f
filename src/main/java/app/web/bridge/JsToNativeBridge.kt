/*
 * Passes each message from page JavaScript to the handler on the main thread.
 */
package app.web.bridge

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import jsbridge.JsMessageHandler

internal class JsToNativeBridge(
    private val jsToNativeHandler: JsMessageHandler
) {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun postMessage(msg: String) {
        // WebView calls JavascriptInterface methods off the main thread, so posting moves the
        // handling to the UI thread and postMessage returns first.
        mainHandler.post {
            jsToNativeHandler.handleMessage(msg)
        }
    }
}
