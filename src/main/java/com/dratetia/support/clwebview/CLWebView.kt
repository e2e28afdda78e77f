package com.dratetia.support.clwebview

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebView
import app.jsbridge.JsResult

/**
 * The browser's WebView: answers bridge calls by calling back into the page's
 * `window.__CL__JSBridge`, and hands the login token to the page as cookies.
 */
class CLWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /** The page's side of the bridge: toolbar and menu set-up, url rewriting and unknown bridge calls. */
    interface WebViewCallback {
        fun setToolbarVisible(visible: Boolean, jsResult: JsResult?)

        fun updateMenu(
            showMenu: Boolean,
            urls: MutableList<String>,
            openWithBrowser: Boolean,
            bShowMore: Boolean,
            isShared: Boolean
        )

        fun shouldOverrideUrl(view: WebView?, url: String, isRedirect: Boolean): String?

        fun handleUri(uri: Uri): Boolean
    }

    @JvmField
    var currentUri: Uri? = null
    var currentTitle: String? = null

    /** Value that the opener hands the page; read by the bridge call `temp/parameter`. */
    @JvmField
    var storageTmpValue: String? = null

    fun getStorageTmpValue(): String? = storageTmpValue

    fun setCurrentUri(uri: Uri?) {
        currentUri = uri
    }

    /** Hands a bridge result to the page's callback named by its callbackId. */
    fun sendResult(result: JsResult?) {
        if (result == null || TextUtils.isEmpty(result.callbackId)) return
        result.completed = true
        evaluateJs(
            this,
            "window.__CL__JSBridge && window.__CL__JSBridge.invokeCallback(" +
                org.json.JSONObject.quote(result.callbackId) + "," + result.toJson() + ");"
        )
    }

    /** Sets (or with [clear] removes) the login cookies for the page's host. */
    fun updateLoginInfo(clear: Boolean, uid: String?, token: String?) {
        val pageUrl = currentUri?.toString() ?: url ?: return
        val cookies = CookieManager.getInstance()
        cookies.setAcceptCookie(true)
        cookies.setCookie(pageUrl, "$COOKIE_TOKEN=" + if (clear || token == null) "" else token)
        cookies.setCookie(pageUrl, "$COOKIE_UID=" + if (clear || uid == null) "" else uid)
        cookies.flush()
    }

    /** Keeps the current page address in step after a page starts or finishes. */
    fun refreshState(view: WebView) {
        val pageUrl = view.url
        if (!TextUtils.isEmpty(pageUrl)) currentUri = Uri.parse(pageUrl)
    }

    fun onTitleChanged(view: WebView) {
        currentTitle = view.title
    }

    fun clearHistorySafely() {
        try {
            clearHistory()
        } catch (e: Exception) {
        }
    }

    companion object {
        const val COOKIE_TOKEN = "dratetia_acToken"
        const val COOKIE_UID = "dratetia_uid"

        /** Runs the script in the page on the main thread; a null view is ignored. */
        @JvmStatic
        fun evaluateJs(view: WebView?, script: String) {
            if (view == null) return
            if (Looper.myLooper() == Looper.getMainLooper()) {
                view.evaluateJavascript(script, null)
            } else {
                view.post { view.evaluateJavascript(script, null) }
            }
        }
    }
}
