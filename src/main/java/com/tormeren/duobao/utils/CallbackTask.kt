/*
 * Packages one of several deferred actions as a Runnable. Each constructor stores a kind code and
 * three arguments in untyped slots, and run switches on that code to cast them back and act. Kind
 * 0 performs a blocking HTTP fetch and posts a kind 1 task to the main looper, which decodes the
 * body into a Bitmap for the caller's callback; failures post a SuccessCallbackRunnable with a
 * numeric code instead. Other kinds reveal an ad view and its close button, start a download, or
 * deliver a Retrofit result to a Callback.
 */
package com.tormeren.duobao.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.servicedialog.NormalRedBagDialog
import com.dratetia.support.ad.business.model.DownloadInfoModel
import com.sina.auth.WeiboException
import listener.CallbackListener
import java.io.IOException
import okhttp3.Request
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Call
import app.share.handler.WeiboApiUrls
import weiboutil.TokenUtils

class CallbackTask : Runnable {

    /**
     * Selects the branch run takes; it is set once per constructor, so an instance always performs
     * the same action.
     */
    val kind: Int
    /**
     * The three slots have no fixed type: their meaning depends on kind, and run casts them back
     * in the order the matching constructor stored them.
     */
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?

    constructor(secCookieHandler: HttpClientHolder, ad_info_url: String, cb: (Bitmap, String) -> Unit) {
        this.kind = 0
        this.firstArg = secCookieHandler
        this.secondArg = ad_info_url
        this.thirdArg = cb
    }

    /**
     * The callback is passed first but stored in the third slot, which is where the kind 1 branch
     * reads it.
     */
    constructor(cb: (Bitmap, String) -> Unit, image: ByteArray, sec: String) {
        this.kind = 1
        this.firstArg = image
        this.secondArg = sec
        this.thirdArg = cb
    }

    constructor(adInfoView: AdInfoView, adDialog: NormalRedBagDialog, mClose: ImageView) {
        this.kind = 2
        this.firstArg = adInfoView
        this.secondArg = adDialog
        this.thirdArg = mClose
    }

    constructor(adInfoModel: DownloadInfoModel, activity: Activity, isPermissionGranted: (Boolean) -> Unit) {
        this.kind = 5
        this.firstArg = adInfoModel
        this.secondArg = activity
        this.thirdArg = isPermissionGranted
    }

    /**
     * This constructor and the next fill the same first two slots; the third argument's type,
     * Throwable or Response, picks kind 6 or kind 7 through overload resolution.
     */
    constructor(okHttpCall: Call<*>, okhttpCallback: Callback<*>, throwable: Throwable) {
        this.kind = 6
        this.firstArg = okHttpCall
        this.secondArg = okhttpCallback
        this.thirdArg = throwable
    }

    constructor(okHttpCall: Call<*>, okhttpCallback: Callback<*>, response: Response<*>) {
        this.kind = 7
        this.firstArg = okHttpCall
        this.secondArg = okhttpCallback
        this.thirdArg = response
    }

    override fun run() {
        when (this.kind) {
            0 -> {
                val secCookieHandler = firstArg as HttpClientHolder
                val ad_info_url = secondArg as String
                val cb = thirdArg as (Any?, Any?) -> Unit

                // execute below blocks, so this branch must run off the main thread; every outcome
                // goes back through this main-looper handler.
                val handler = Handler(Looper.getMainLooper())
                try {
                    val request = Request.Builder().url(ad_info_url).build()
                    secCookieHandler.client.newCall(request).execute().use { response ->
                    val headers: List<String?> = response.headers().values("Set-Cookie")
                    // The cookie is parsed before the status check. A missing Set-Cookie header
                    // (headers[0] on an empty list) or a value without ';' (indexOf gives -1 and
                    // substring throws) ends in the catch and posts code 2, even for an
                    // unsuccessful response.
                    val setCookie = headers[0]
                    // Keeps the characters from index 10 up to the first ';'; this string travels
                    // with the image bytes to the callback.
                    val content = setCookie!!.substring(10, setCookie.indexOf(";", 0))
                    if (response.isSuccessful) {
                        val bodyBytes = response.body()?.bytes()
                        if (bodyBytes != null) {
                            // Posting a new kind 1 task moves bitmap decoding and the callback
                            // onto the main thread.
                            handler.post(CallbackTask(cb, bodyBytes, content))
                        } else {
                            // The codes posted are 0 for a successful response with no body, 1 for
                            // a non-success status and 2 for any exception.
                            handler.post(SuccessCallbackRunnable(cb, 0))
                        }
                    } else {
                        handler.post(SuccessCallbackRunnable(cb, 1))
                    }
                    }
                } catch (e: Exception) {
                    handler.post(SuccessCallbackRunnable(cb, 2))
                }
            }

            1 -> {
                val image = firstArg as ByteArray
                val sec = secondArg as String
                val cb = thirdArg as (Bitmap, String) -> Unit
                val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
                cb.invoke(bitmap, sec)
            }

            2 -> {
                val mAdInfoView = firstArg as AdInfoView
                val mDialog = secondArg as NormalRedBagDialog
                val mClose = thirdArg as ImageView

                // Only a GONE view is changed; an INVISIBLE one is left as it is.
                if (mAdInfoView.visibility == View.GONE) {
                    mAdInfoView.visibility = View.VISIBLE
                }
                // The close button appears 2000 ms later through the dialog's handler, after this
                // task has already returned.
                mDialog.handler.postDelayed({ mClose.visibility = View.VISIBLE }, 2000L)
            }

            4 -> {
                val thiz = firstArg as WeiboApiUrls
                val parameters = secondArg as HashMap<*, *>
                val requestListener = thirdArg as CallbackListener
                val apiUrlMap = WeiboApiUrls.urls
                val context = thiz.context
                val `package` = apiUrlMap!!.get(0)
                var isAvailable = false
                try {
                    val mgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    if (mgr != null) {
                        val netInfo = mgr.activeNetworkInfo
                        if (netInfo != null && netInfo.isConnected) {
                            if (netInfo.state == NetworkInfo.State.CONNECTED) {
                                isAvailable = true
                            }
                        }
                    }
                } catch (e: Exception) {
                    // 取不到网络状态时按无网络处理
                }

                if (isAvailable) {
                    val url = `package` + "?" + TokenUtils.encode(parameters, "utf-8")
                    val result = TokenUtils.sign(url)
                    val handler = Handler(Looper.getMainLooper())
                    handler.post { requestListener.onComplete(result) }
                } else {
                    requestListener.onError(WeiboException("not net connect"))
                }
            }

            5 -> {
                val adInfoModel = firstArg as DownloadInfoModel
                val activity = secondArg as Activity
                val isPermissionGranted = thirdArg as (Boolean) -> Unit
                // Delegates entirely; the permission callback is passed through unchanged.
                DownloadInfoModel.startDownload(adInfoModel, activity, isPermissionGranted)
            }

            6 -> {
                val okHttpCall = firstArg as Call<Any>
                val okHttpCallback = secondArg as Callback<Any>
                val ex = thirdArg as Throwable
                // Kind 6 forwards the stored failure unchanged.
                okHttpCallback.onFailure(okHttpCall, ex)
            }

            else -> {
                // The constructors set kinds 0, 1, 2, 5, 6 and 7, and the branches above cover 0,
                // 1, 2, 4, 5 and 6, so else receives kind 7.
                val okHttpCall = firstArg as Call<Any>
                val okHttpCallback = secondArg as Callback<Any>
                val response = thirdArg as Response<Any>
                // A call cancelled after its response arrived is reported as a failure with
                // IOException("Canceled"), so the callback never gets onResponse for a cancelled
                // call.
                if (okHttpCall.isCanceled) {
                    okHttpCallback.onFailure(
                        okHttpCall,
                        IOException("Canceled")
                    )
                } else {
                    okHttpCallback.onResponse(okHttpCall, response)
                }
            }
        }
    }
}
