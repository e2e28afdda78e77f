/*
 * Routes a WebView's navigations and resource loads, and turns the page's custom-scheme URLs into
 * native actions. The main entry is shouldOverrideUrlLoading. It handles a token-page special case
 * first, then URLs with the dratetiaJSBridge scheme, then mailto, tel and sms links, and finally
 * hands ordinary URLs to the bridge for rewriting. Bridge URLs are dispatched on their host and
 * last path segment, either inline or through the handle* helpers. Replies travel back as JsResult
 * objects, either through sendResult on a CLWebView or through the BrowserWebViewBridge held in
 * bridgeCallback. The page lifecycle callbacks keep the hosting CommonBrowserFragment's state in
 * step and inject scripts. The request interceptors can serve static files from a disk cache.
 */
package com.dratetia.support.clwebview

import ad.api.AdItem
import app.api.OpenApi
import app.api.RawPostApi
import app.api.WechatApi
import android.annotation.TargetApi
import android.app.Application
import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.MailTo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieSyncManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat

import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.extra.ad.AdLoadCallback
import com.tormeren.duobao.ui.BrowserWebViewBridge
import com.tormeren.duobao.ui.CommonBrowserActivity
import com.tormeren.duobao.ui.CommonBrowserFragment
import com.tormeren.duobao.ui.DismissRunnable
import com.tormeren.duobao.ui.RegisterPermissionCallback
import com.tormeren.duobao.ui.LoadUrlClickListener
import com.tormeren.duobao.ui.LoginPermissionCallback
import com.tormeren.duobao.ui.MenuImageClickListener
import com.tormeren.duobao.ui.MenuJsClickListener
import com.tormeren.duobao.ui.OAuthCallback
import com.tormeren.duobao.ui.LogoutCallback
import com.tormeren.duobao.ui.UnionIdCallback
import com.tormeren.duobao.ui.PhotoFragment
import com.tormeren.duobao.ui.PhotoPickDialogListener
import com.tormeren.duobao.ui.PostCheckUrlCallback
import com.tormeren.duobao.ui.TokenCallback
import com.tormeren.duobao.ui.WxBindResultCallback
import com.tormeren.duobao.ui.login.LoginActivity
import com.tormeren.duobao.ui.main.MainActivity
import com.tormeren.duobao.utils.PlaceholderDrawables
import com.tormeren.duobao.utils.UserSession
import com.tormeren.duobao.widget.dialog.ChoiceDialog
import com.tormeren.duobao.widget.dialog.ShareItem
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.load.LoadStrategy
import com.dratetia.support.ad.view.BannerAdView
import com.dratetia.support.climageloader.ImageConfig
import com.dratetia.support.clutils.utils.DateTimeUtils
import com.dratetia.support.clutils.utils.digest.DigestUtils
import com.dratetia.support.clutils.utils.DeviceUtils
import com.dratetia.support.clutils.utils.DimensionUtils
import com.dratetia.support.clutils.utils.Logger
import com.dratetia.support.clutils.utils.NetworkUtils
import com.dratetia.support.clutils.utils.StatusBarUtil
import com.dratetia.support.photomaster.CLPMPickPhotoOptions
import com.dratetia.support.webviewcache.CLWebViewCache
import com.dratetia.support.webviewcache.CacheRequest
import com.dratetia.support.webviewcache.WebCacheUtils
import com.dratetia.support.webviewcache.loader.DiskCacheLoader
import com.gewi.zcdzt.R
import com.tencent.mm.opensdk.modelbiz.OpenWebview
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import event.BridgeEvent
import app.imageload.ImageLoader
import app.jsbridge.BoundedTimePickerDialog
import app.jsbridge.DatePickerListener
import app.jsbridge.JsBridgeUtils
import app.jsbridge.JsResult
import app.jsbridge.ResponseBodyLoader
import app.jsbridge.ShakeDetector
import app.jsbridge.TimePickerListener
import app.jsbridge.WebUtils
import com.tormeren.duobao.utils.LoginUtils
import service.ServiceLocator
import app.location.LocationCache

import java.net.HttpCookie
import java.net.URL
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * WebViewClient that answers bridge calls from page scripts. Most actions need bridgeCallback to
 * be a BrowserWebViewBridge, which is cast unchecked wherever it is non-null. When bridgeCallback
 * is null, most bridge branches skip their work but still return true, so the URL is consumed and
 * the WebView does not navigate to it.
 */
class CLWebViewClient(@JvmField var context: Context) : WebViewClient() {
    /**
     * Cookies searched for the access-token cookie on the token page. They are also synced into
     * the WebView before pages on allowed hosts start or are navigated to. A null value means
     * there is no token cookie and nothing to sync.
     */
    @JvmField
    var cookies: List<HttpCookie>? = null
    /**
     * Looked up once when the client is built. The same vibrator is used by the vibration action
     * and handed to every ShakeDetector.
     */
    @JvmField
    var vibrator: Vibrator =
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    /**
     * Receives most replies and supplies context, fragment, toolbar and helpers. Every branch that
     * uses it casts it to BrowserWebViewBridge, so any other implementation would throw
     * ClassCastException there.
     */
    @JvmField
    var bridgeCallback: CLWebView.WebViewCallback? = null
    /**
     * Created lazily on the first shakeItOff call and then reused for later registrations.
     */
    @JvmField
    var sensorManager: SensorManager? = null
    /**
     * Set in onPageFinished, then passed to the bridge's shouldOverrideUrl, so that method can
     * tell whether a finished page has been seen before a navigation.
     */
    @JvmField
    var pageFinished = false

    /**
     * Delivers a reply only when the view is a CLWebView. For a plain WebView the result is
     * silently dropped, so actions that reply only this way give such views no answer.
     */
    fun sendResult(view: WebView?, result: JsResult?) {
        if (view is CLWebView) {
            view.sendResult(result)
        }
    }

    /**
     * Handles the localNotification host for three actions: add, contain and remove. Each one
     * first acknowledges the call by sending a result for callId, then reads its own query
     * parameters. Any other action falls back to the default handling, which returns false.
     */
    fun handleLocalNotification(
        action: String?,
        view: WebView,
        callId: String?,
        data: Uri,
        url: String
    ): Boolean {
        if ("add" == action) {
            if (bridgeCallback != null) {
                sendResult(view, JsResult.create(callId))
                val identifier = data.getQueryParameter("identifier")
                val title = data.getQueryParameter("title")
                val subTitle = data.getQueryParameter("subtitle")
                val url = data.getQueryParameter("url")
                val startDate = data.getQueryParameter("startDate")
                val endDate = data.getQueryParameter("endDate")
                val repeat = data.getQueryParameter("repeat")
                val callbackName = data.getQueryParameter("addCallBackName")
                val repeatBool = TextUtils.equals(repeat, "1")
                JsResult.create(callbackName)
            }
            return true
        } else if ("contain" == action) {
            if (bridgeCallback != null) {
                sendResult(view, JsResult.create(callId))
                val identifier = data.getQueryParameter("identifier")
                val callbackName = data.getQueryParameter("containCallBackName")
                JsResult.create(callbackName)
            }
            return true
        } else if ("remove" == action) {
            if (bridgeCallback != null) {
                sendResult(view, JsResult.create(callId))
                val identifier = data.getQueryParameter("identifier")
                val callbackName = data.getQueryParameter("removeCallBackName")
                JsResult.create(callbackName)
            }
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * Handles the data host. hadBoundPhone reports whether the logged-in user has a phone,
     * verifyToken forces a fresh login, and savePic downloads an image on a background thread.
     * Unknown actions fall through to the default, which returns false.
     */
    fun handleData(
        action: String?,
        view: WebView,
        callId: String?,
        data: Uri,
        url: String
    ): Boolean {
        if ("hadBoundPhone" == action) {
            if (bridgeCallback != null) {
                val result = JsResult.create(callId)
                val listener = bridgeCallback as BrowserWebViewBridge
                // Logged-in users get code 1 when a phone is stored and 0 when it is empty.
                // Logged-out users get a result code of -1 with no code field. For example, a
                // stored phone "138..." gives code 1.
                if (LoginUtils.isLogin(listener.context)) {
                    val code = if (!TextUtils.isEmpty(LoginUtils.getPhone(listener.context))) 1 else 0
                    result.data.put("code", code)
                    listener.postResult(result)
                } else {
                    result.setResult(-1)
                    listener.postResult(result)
                }
            }
            return true
        } else if ("verifyToken" == action) {
            if (bridgeCallback != null) {
                val callbackName =
                    JsBridgeUtils.callWithQueryParam(callId, this, view, data, "verifyCallbackName")
                if (!TextUtils.isEmpty(callbackName)) {
                    val result = JsResult.create(callbackName)
                    val listener = bridgeCallback as BrowserWebViewBridge
                    // The pending result is stored before the login is cleared and LoginActivity
                    // starts, so the bridge can answer the page once the new login completes. The
                    // order matters: if it is set afterwards, a fast return could find no pending
                    // result.
                    listener.pendingAuth = result
                    LoginUtils.clear(listener.context)
                    LoginActivity.start(listener.context!!)
                }
            }
            return true
        } else if ("savePic" == action) {
            val picUrl = JsBridgeUtils.callWithQueryParam(callId, this, view, data, "pic")
            val result = JsResult.create(data.getQueryParameter("saveCallBackName"))
            try {
                // Opens the connection on the calling thread with a 30-second read timeout, then
                // leaves the reading to SaveImageThread. A null or malformed pic value throws
                // here, and the catch below answers -1 at once instead.
                val connection = URL(picUrl).openConnection()
                connection.setReadTimeout(TimeUnit.SECONDS.toMillis(30).toInt())
                SaveImageThread(this, connection, view, result).start()
            } catch (e: Exception) {
                result.setResult(-1)
                sendResult(view, result)
            }
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * Handles the device host. chooseImage picks or takes a photo, getLocation returns the last
     * cached location, and takeCertificatePicture parses its parameters. Unknown actions return
     * the default false.
     */
    fun handleDevice(
        action: String?,
        view: WebView,
        callId: String?,
        data: Uri,
        url: String
    ): Boolean {
        if ("chooseImage" == action) {
            if (bridgeCallback != null) {
                val callbackName =
                    JsBridgeUtils.callWithQueryParam(callId, this, view, data, "chooseCallbackName")
                val type = data.getQueryParameter("type")
                // A missing or non-numeric type leaves typeInt at 0. The Throwable catch absorbs
                // both the null assertion and NumberFormatException, so for example type=abc
                // behaves like type=0 and shows the chooser dialog.
                var typeInt = 0
                try {
                    typeInt = type!!.toInt()
                } catch (e: Throwable) {
                }
                if (!TextUtils.isEmpty(callbackName)) {
                    val result = JsResult.create(callbackName)
                    val listener = bridgeCallback as BrowserWebViewBridge
                    // The pending result and status 1001 are stored before any UI opens, so the
                    // photo result delivered later through the bridge can be matched to this
                    // request.
                    listener.pendingMiniProgram = result
                    listener.status = 1001
                    // Type 0 shows a two-item choice dialog, with album first and camera second,
                    // and PhotoPickDialogListener reacts to the choice. Types 1 and 2 go straight
                    // to the camera or the album. Any other type only stores the pending state.
                    if (typeInt == 0) {
                        val items = ArrayList<ShareItem>()
                        val albumItem = ShareItem()
                        albumItem.label = "\u76f8\u518c"
                        val cameraItem = ShareItem()
                        cameraItem.label = "\u62cd\u7167"
                        items.add(albumItem)
                        items.add(cameraItem)
                        val dialog = ChoiceDialog(
                            listener.context,
                            "\u9009\u62e9\u56fe\u7247",
                            R.color.common_desc,
                            items
                        )
                        dialog.listener = PhotoPickDialogListener(listener, dialog, result)
                        dialog.show()
                    } else if (typeInt == 1) {
                        val fragment = listener.fragment
                        if (fragment is PhotoFragment) {
                            val builder = fragment.takePhoto.camera()
                            builder.photoCount = 1
                            builder.commit().compressOptions().start()
                        }
                    } else if (typeInt == 2) {
                        val fragment = listener.fragment
                        if (fragment is PhotoFragment) {
                            val builder = fragment.takePhoto.pickPhoto()
                            builder.maxCount = 1
                            builder.validate()
                            builder.takePhoto.pickOptions = CLPMPickPhotoOptions(builder)
                            val compressBuilder = builder.takePhoto.compressOptions()
                            compressBuilder.maxSize = 200
                            compressBuilder.start()
                        }
                    }
                }
            }
            return true
        } else if ("getLocation" == action) {
            if (bridgeCallback != null) {
                val callbackName = JsBridgeUtils.callWithQueryParam(
                    callId,
                    this,
                    view,
                    data,
                    "locationCallBackName"
                )
                if (!TextUtils.isEmpty(callbackName)) {
                    val result = JsResult.create(callbackName)
                    val listener = bridgeCallback as BrowserWebViewBridge
                    // The location comes only from values cached in preferences, and no new fix is
                    // requested. A missing or empty latitude is treated as no location, and the
                    // result code is -1.
                    val prefs = LocationCache.getPrefs(listener.context)
                    val lat = prefs.getString("pre_location_lat", null)
                    if (TextUtils.isEmpty(lat)) {
                        result.setResult(-1)
                        listener.postResult(result)
                    } else {
                        val lng = prefs.getString("pre_location_lng", null)
                        val country = prefs.getString("pre_location_country", null)
                        val province = prefs.getString("pre_location_province", null)
                        val city = prefs.getString("pre_location_city", null)
                        val district = prefs.getString("pre_location_district", null)
                        val address = prefs.getString("pre_location_address", null)
                        val adCode = prefs.getString("pre_location_adcode", null)
                        val cityCode = prefs.getString("pre_location_city_code", null)
                        // Each cached field is copied under the key the page expects, with result
                        // code 1. Fields other than latitude may still be null when they were
                        // never cached.
                        result.data.put("gcjLat", lat)
                        result.data.put("gcjLng", lng)
                        result.data.put("gaodCityCode", cityCode)
                        result.data.put("gdAdCode", adCode)
                        result.data.put("country", country)
                        result.data.put("province", province)
                        result.data.put("city", city)
                        result.data.put("district", district)
                        result.data.put("address", address)
                        result.setResult(1)
                        listener.postResult(result)
                    }
                }
            }
            return true
        } else if ("takeCertificatePicture" == action) {
            if (bridgeCallback != null) {
                val callbackName = JsBridgeUtils.callWithQueryParam(
                    callId,
                    this,
                    view,
                    data,
                    "takeCertificateCallBackName"
                )
                val type = data.getQueryParameter("type")
                val isFront = data.getQueryParameter("isFront")
                var typeInt = 0
                try {
                    typeInt = type!!.toInt()
                } catch (e: Throwable) {
                }
                var isFrontInt = 0
                try {
                    isFrontInt = isFront!!.toInt()
                } catch (e: Throwable) {
                }
                if (!TextUtils.isEmpty(callbackName)) {
                    JsResult.create(callbackName)
                }
            }
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * Handles the face host: license, bank, idCard and live each return true after reading their
     * parameters. Any other action returns the default false.
     */
    fun handleFace(
        action: String?,
        view: WebView,
        callId: String?,
        data: Uri,
        url: String
    ): Boolean {
        if ("license" == action) {
            val callbackName =
                JsBridgeUtils.callWithQueryParam(callId, this, view, data, "licenseCallBackName")
            if (!TextUtils.isEmpty(callbackName)) {
                JsResult.create(callbackName)
            }
            return true
        } else if ("bank" == action) {
            val tid = data.getQueryParameter("tid")
            val isConfirm = data.getQueryParameter("isConfirm")
            if (bridgeCallback != null) {
                JsResult.create(callId)
            }
            return true
        } else if ("idCard" == action) {
            val tid = data.getQueryParameter("tid")
            val side = data.getQueryParameter("side")
            if (bridgeCallback != null) {
                JsResult.create(callId)
            }
            return true
        } else if ("live" == action) {
            val tid = data.getQueryParameter("tid")
            val idcardTid = data.getQueryParameter("idcardTid")
            val action2 = data.getQueryParameter("action")
            val timeout = data.getQueryParameter("timeout")
            if (bridgeCallback != null) {
                JsResult.create(callId)
            }
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * Handles the openApi host. This covers login state, OAuth and open-id calls, whitelisted
     * POSTs, banner ads, closing the page, and checking, installing, opening or browsing to other
     * apps. A false return, which comes only from the default branch, makes
     * shouldOverrideUrlLoading hand the URI to the bridge.
     */
    fun handleOpenApi(
        action: String?,
        view: WebView,
        callId: String?,
        data: Uri,
        url: String
    ): Boolean {
        if ("isLogin" == action) {
            val callbackName =
                JsBridgeUtils.callWithQueryParam(callId, this, view, data, "userIsLoginCallBack")
            if (!TextUtils.isEmpty(callbackName)) {
                val listener = bridgeCallback
                if (listener != null) {
                    val result = JsResult.create(callbackName)
                    val bridge = listener as BrowserWebViewBridge
                    // Both outcomes are posted through the bridge with a message. A logged-out
                    // user additionally gets result code -1, while a logged-in user keeps the
                    // default code.
                    if (LoginUtils.isLogin(bridge.context)) {
                        result.message = "\u7528\u6237\u5df2\u767b\u9646"
                        bridge.postResult(result)
                    } else {
                        result.setResult(-1)
                        result.message = "\u7528\u6237\u672a\u767b\u9646"
                        bridge.postResult(result)
                    }
                }
            }
            return true
        } else if ("login" == action) {
            val callbackName =
                JsBridgeUtils.callWithQueryParam(callId, this, view, data, "loginCallBack")
            if (!TextUtils.isEmpty(callbackName)) {
                val listener = bridgeCallback
                if (listener != null) {
                    val result = JsResult.create(callbackName)
                    val bridge = listener as BrowserWebViewBridge
                    // When checkLogin returns true, the user is already logged in and the reply is
                    // posted now. Otherwise the reply is left to the LogoutCallback passed in,
                    // which holds the same result.
                    if (UserSession.getInstance().checkLogin(bridge.context, LogoutCallback(bridge, result))) {
                        result.message = "\u7528\u6237\u5df2\u767b\u9646"
                        bridge.postResult(result)
                    }
                }
            }
            return true
        } else if ("authorize" == action) {
            val appId = JsBridgeUtils.callWithQueryParam(callId, this, view, data, "appid")
            val thirdPartInvokeCallBack = data.getQueryParameter("thirdPartInvokeCallBack")
            if (!TextUtils.isEmpty(thirdPartInvokeCallBack)) {
                val listener = bridgeCallback
                if (listener != null) {
                    val result = JsResult.create(thirdPartInvokeCallBack)
                    val bridge = listener as BrowserWebViewBridge
                    // Code 9998 marks a user who is not logged in. It returns before any network
                    // call is made.
                    if (!LoginUtils.isLogin(bridge.context)) {
                        result.setResult(9998)
                        result.message = "\u7528\u6237\u672a\u767b\u5f55"
                        bridge.postResult(result)
                        return true
                    }
                    // Any earlier authorize and token calls still in flight are cancelled before
                    // being replaced, so only the newest pair can reach OAuthCallback.
                    bridge.authorizeCall?.cancel()
                    bridge.userInfoCall?.cancel()
                    val host = Uri.parse(bridge.webView?.url).host
                    val api = ServiceLocator.create(OpenApi::class.java)
                    bridge.authorizeCall = api.getAuth(appId, host)
                    bridge.userInfoCall = api.getToken(appId, host)
                    bridge.authorizeCall!!.enqueue(OAuthCallback(bridge, result))
                }
            }
            return true
        } else if ("getOpenID" == action) {
            val appId = JsBridgeUtils.callWithQueryParam(callId, this, view, data, "appid")
            val usserLoginByDratetiaCallBack = data.getQueryParameter("userLoginByDratetiaCallBack")
            if (!TextUtils.isEmpty(usserLoginByDratetiaCallBack)) {
                val listener = bridgeCallback
                if (listener != null) {
                    val result = JsResult.create(usserLoginByDratetiaCallBack)
                    val bridge = listener as BrowserWebViewBridge
                    if (!LoginUtils.isLogin(bridge.context)) {
                        result.setResult(9998)
                        result.message = "\u7528\u6237\u672a\u767b\u5f55"
                        bridge.postResult(result)
                        return true
                    }
                    // The same cancel-then-replace pattern as authorize, applied to the single
                    // open-id call answered by UnionIdCallback.
                    bridge.openIdCall?.cancel()
                    bridge.openIdCall = ServiceLocator.create(OpenApi::class.java).getOpenUid(appId)
                    bridge.openIdCall!!.enqueue(UnionIdCallback(bridge, result))
                }
            }
            return true
        } else if ("postCheckUrl" == action) {
            val checkUrl = JsBridgeUtils.callWithQueryParam(callId, this, view, data, "url")
            var body = data.getQueryParameter("body")
            val callbackName = data.getQueryParameter("postCheckUrlCallBack")
            if (!TextUtils.isEmpty(callbackName)) {
                val listener = bridgeCallback
                if (listener != null) {
                    val result = JsResult.create(callbackName)
                    val bridge = listener as BrowserWebViewBridge
                    // A missing body is posted as an empty string, so RequestBody.create always
                    // gets a non-null value.
                    if (body == null) {
                        body = ""
                    }
                    // Only whitelisted URLs may be posted to
                    val allowed = if (!TextUtils.isEmpty(checkUrl)) WebUtils.isAllowedHost(checkUrl) else false
                    if (allowed) {
                        // The body is sent as a text/html UTF-8 payload to the checked URL. When
                        // the URL is empty or not allowed, nothing is posted and no reply is sent
                        // from here.
                        val requestBody = RequestBody.create(MediaType.parse("text/html; charset=utf-8"), body)
                        ServiceLocator.create(RawPostApi::class.java).postRawBody(checkUrl, requestBody)
                            .enqueue(PostCheckUrlCallback(bridge, result))
                    }
                }
            }
            return true
        } else if ("encourageVideoCheck" == action) {
            val id = JsBridgeUtils.callWithQueryParam(callId, this, view, data, "ids")
            val callbackFun = data.getQueryParameter("checkIdsCallback")
            if (!TextUtils.isEmpty(id) && bridgeCallback != null) {
                JsResult.create(callbackFun)
            }
            return true
        } else if ("encourageVideoPlay" == action) {
            val id = JsBridgeUtils.callWithQueryParam(callId, this, view, data, "id")
            val callbackFun = data.getQueryParameter("playEncourageVideoCallback")
            if (!TextUtils.isEmpty(id) && bridgeCallback != null) {
                JsResult.create(callbackFun)
            }
            return true
        } else if ("bannerAdCheck" == action) {
            val ids = JsBridgeUtils.callWithQueryParam(callId, this, view, data, "ids")
            val callbackFun = data.getQueryParameter("checkIdsCallback")
            if (!TextUtils.isEmpty(ids)) {
                val listener = bridgeCallback
                if (listener != null) {
                    val result = JsResult.create(callbackFun)
                    val adHelper = (listener as BrowserWebViewBridge).adHelper
                    // The comma-separated ids are loaded with the mixed strategy. AdLoadCallback
                    // answers with the adHelper. For example, ids "a,b" loads two slots.
                    CLAd.loadAds(
                        ids!!.split(",").toTypedArray(),
                        AdLoadCallback(result, adHelper),
                        LoadStrategy.MixedStrategy,
                        false
                    )
                }
            }
            return true
        } else if ("bannerAdShow" == action) {
            val ids = JsBridgeUtils.callWithQueryParam(callId, this, view, data, "ids")
            val callbackFun = data.getQueryParameter("bannerAdShowCallback")
            if (!TextUtils.isEmpty(ids)) {
                val listener = bridgeCallback
                if (listener != null) {
                    val result = JsResult.create(callbackFun)
                    val adHelper = (listener as BrowserWebViewBridge).adHelper
                    val ads = ArrayList<AdItem>()
                    // Only ids already present in adHelper.adMap as AdItem are kept, and the rest
                    // are skipped. For example, "a,b,c" with only a and c loaded yields two ads.
                    for (id in ids!!.split(",")) {
                        val ad = adHelper.adMap[id] as? AdItem ?: continue
                        ads.add(ad)
                    }
                    if (ads.isNotEmpty()) {
                        // Replace any banner that is already shown
                        val oldBanner = adHelper.bannerView
                        // The previous banner is released and detached before the new one is
                        // built, so at most one banner view is tracked in adHelper.bannerView.
                        if (oldBanner != null) {
                            oldBanner.release()
                            (oldBanner.parent as? ViewGroup)?.removeView(oldBanner)
                        }
                        val adContext = adHelper.fragment.requireContext()
                        val bannerView = BannerAdView(adContext)
                        // The new banner is attached, aligned to the bottom, only when the
                        // fragment's root view is a RelativeLayout. It is still stored in
                        // adHelper.bannerView and reported as shown even when no such layout
                        // exists.
                        bannerView.setScale(0.25f)
                        val layout = adHelper.fragment.view as? RelativeLayout
                        if (layout != null) {
                            val params = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                            )
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            bannerView.layoutParams = params
                            layout.addView(bannerView)
                            bannerView.bindFragment(adHelper.fragment)
                            bannerView.setAds(ads)
                        }
                        adHelper.bannerView = bannerView
                        result.data.put("result", "1")
                    } else {
                        result.data.put("result", 0)
                    }
                    adHelper.postCallback(result)
                }
            }
            return true
        } else if ("bannerAdHide" == action) {
            val callbackFun = data.getQueryParameter("bannerAdHideCallback")
            val listener = bridgeCallback
            if (listener != null) {
                val result = JsResult.create(callbackFun)
                val adHelper = (listener as BrowserWebViewBridge).adHelper
                val bannerView = adHelper.bannerView
                // Replies "0" when no banner is tracked and "1" after releasing and detaching it.
                // The tracked banner is cleared in either case.
                if (bannerView == null) {
                    result.data.put("result", "0")
                } else {
                    bannerView.release()
                    (bannerView.parent as? ViewGroup)?.removeView(bannerView)
                    result.data.put("result", "1")
                }
                adHelper.bannerView = null
                adHelper.postCallback(result)
            }
            return true
        } else if ("closeWebView" == action) {
            val listener = bridgeCallback
            if (listener != null) {
                val result = JsResult.create(callId)
                val bridge = listener as BrowserWebViewBridge
                // The activity is finished before the reply is posted, so the reply goes out while
                // the page is being torn down.
                bridge.fragment.activity?.finish()
                bridge.postResult(result)
            }
            return true
        } else if ("isAppInstalled" == action) {
            val name = data.getQueryParameter("name")
            // The result code is always 1. The install state travels in code, which is 1 when the
            // package is installed and -1 otherwise.
            val installed = DeviceUtils.isPackageInstalled(context, name)
            val result = JsResult.create(callId)
            result.setResult(1)
            result.data.put("code", if (installed) 1 else -1)
            sendResult(view, result)
            return true
        } else if ("downloadAndInstallApp" == action) {
            if (bridgeCallback != null) {
                val downloadCallId = JsResult.create(callId)
                val downloadCallBackName = data.getQueryParameter("downloadCallback")
                val installCallbackName = data.getQueryParameter("installCallback")
                var installCallId: JsResult? = null
                if (!TextUtils.isEmpty(installCallbackName)) {
                    installCallId = JsResult.create(installCallbackName)
                }
                val listener = bridgeCallback as BrowserWebViewBridge
                val downloadUrl = data.getQueryParameter("url")
                val packageName = data.getQueryParameter("packageName")
                // When no installCallback is given, a JsResult created with a null name is passed
                // in its place, so the helper always gets a non-null install result.
                listener.gameHelper.openApiDownloadAdInstallApp(downloadUrl, packageName, downloadCallId, installCallId ?: JsResult.create(null))
            }
            return true
        } else if ("openApp" == action) {
            val result = JsResult.create(callId)
            result.setResult(1)
            val openCallbackName = data.getQueryParameter("openCallback")
            // open stays -1 unless a launch intent exists and startActivity succeeds. A launch
            // failure is swallowed and reported as -1.
            var open = -1
            val name = data.getQueryParameter("name")
            if (!TextUtils.isEmpty(name)) {
                try {
                    val pm = context.packageManager
                    val lauchIntent = pm.getLaunchIntentForPackage(name!!)
                    if (lauchIntent != null) {
                        // FLAG_ACTIVITY_NEW_TASK is added only when the context is the
                        // Application, because starting an activity from a non-activity context
                        // needs a new task.
                        if (context is Application) {
                            lauchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(lauchIntent)
                        open = 1
                    }
                } catch (e: Exception) {
                }
            }
            result.data.put("code", open)
            sendResult(view, result)
            // Two replies can be sent. The callId reply carries code, and the optional
            // openCallback reply carries the same value as its result code.
            if (!TextUtils.isEmpty(openCallbackName)) {
                val openResult = JsResult.create(openCallbackName)
                openResult.setResult(open)
                sendResult(view, openResult)
            }
            return true
        } else if ("openWithBrowser" == action) {
            val result = JsResult.create(callId)
            val urlValue = data.getQueryParameter("url")
            if (!TextUtils.isEmpty(urlValue)) {
                val openIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlValue))
                // Unlike the ui/openWithBrowser branch, this one does not check for a handler
                // first. It relies on ActivityNotFoundException and reports 1 or 0 instead of
                // showing a toast.
                try {
                    context.startActivity(openIntent)
                    result.setResult(1)
                } catch (e: ActivityNotFoundException) {
                    result.setResult(0)
                }
            } else {
                result.setResult(0)
            }
            sendResult(view, result)
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * Handles the statusbar host: change switches fullscreen mode or status-bar icon colour, and
     * getHeight reports the top inset in pixels. Unknown actions return the default false.
     */
    fun handleStatusBar(
        action: String?,
        view: WebView,
        callId: String?,
        data: Uri,
        url: String
    ): Boolean {
        if ("change" == action) {
            if (bridgeCallback != null) {
                val type = JsBridgeUtils.callWithQueryParam(callId, this, view, data, "type")
                val changeStatusbarCallBack = data.getQueryParameter("changeStatusbarCallBack")
                val result = JsResult.create(changeStatusbarCallBack)
                val listener = bridgeCallback as BrowserWebViewBridge
                val activity = listener.fragment.activity
                if (activity != null) {
                    // Types 1 and 2 replace the decor view's whole systemUiVisibility with
                    // fullscreen or visible. Types 3 and 4 pass false and true to
                    // StatusBarUtil.setLightStatusBar. Any other type answers code -1.
                    if (TextUtils.equals(type, "1")) {
                        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
                        result.message = "ok"
                        result.data.put("code", 1)
                    } else if (TextUtils.equals(type, "2")) {
                        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                        result.message = "ok"
                        result.data.put("code", 1)
                    } else if (TextUtils.equals(type, "3")) {
                        StatusBarUtil.setLightStatusBar(activity, false)
                        result.message = "ok"
                        result.data.put("code", 1)
                    } else if (TextUtils.equals(type, "4")) {
                        StatusBarUtil.setLightStatusBar(activity, true)
                        result.message = "ok"
                        result.data.put("code", 1)
                    } else {
                        result.message = "\u65e0\u6cd5\u8bc6\u522b\u7684\u7c7b\u578b"
                        result.data.put("code", -1)
                    }
                } else {
                    // A fragment with no activity cannot change its window, so the reply is code
                    // -1.
                    result.message = "\u9875\u9762\u5df2\u5173\u95ed"
                    result.data.put("code", -1)
                }
                listener.postResult(result)
            }
            return true
        } else if ("getHeight" == action) {
            if (bridgeCallback != null) {
                val callbackName =
                    JsBridgeUtils.callWithQueryParam(callId, this, view, data, "statusbarHeightCallBack")
                val result = JsResult.create(callbackName)
                val listener = bridgeCallback as BrowserWebViewBridge
                val ctx = listener.context!!
                // Cache the system status bar height, falling back to 25dp
                if (StatusBarUtil.statusBarFlag == 0) {
                    // statusBarFlag acts as a cache shared across calls, where 0 means not yet
                    // resolved. The system status_bar_height dimension is tried first.
                    StatusBarUtil.statusBarFlag = ctx.resources.getDimensionPixelSize(
                        ctx.resources.getIdentifier("status_bar_height", "dimen", "android")
                    )
                    if (StatusBarUtil.statusBarFlag == 0) {
                        StatusBarUtil.statusBarFlag = DimensionUtils.contextDipToPx(ctx, 25)
                    }
                }
                val statusBarHeight = StatusBarUtil.statusBarFlag
                // On API 28 and above with a display cutout, the larger of the status bar height
                // and the cutout's safe top inset is used. For example, 72px and 96px gives 96.
                // Otherwise the cached status bar height is reported as it is.
                val height = if (Build.VERSION.SDK_INT >= 28 && listener.fragment.activity != null
                    && listener.fragment.activity!!.window != null
                    && listener.fragment.activity!!.window.decorView.rootWindowInsets!!.displayCutout != null
                ) {
                    Math.max(
                        statusBarHeight,
                        listener.fragment.activity!!.window.decorView.rootWindowInsets!!.displayCutout!!.safeInsetTop
                    )
                } else {
                    statusBarHeight
                }
                result.data.put("height", height)
                listener.postResult(result)
            }
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * Runs after every page load. It updates the view state and starts the script bridge, then
     * prepares the host fragment: finished flag, listener, injected scripts, close button and
     * history.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        Logger.d("onPageFinished")
        // Set before anything else, so later navigations pass true to the bridge's
        // shouldOverrideUrl.
        pageFinished = true
        // Flushes the cookie store, so cookies set by the page persist for later loads.
        CookieSyncManager.getInstance().sync()
        if (view != null) {
            if (view is CLWebView) {
                view.refreshState(view)
            }
            // Starts the page-side bridge object that the page's scripts use to call
            // dratetiaJSBridge URLs.
            CLWebView.evaluateJs(view, "window.__CL__JSBridge.init();")
            // These three names are removed on every finished page, so any interface registered
            // under them is no longer reachable from the page's scripts.
            view.removeJavascriptInterface("searchBoxJavaBridge_")
            view.removeJavascriptInterface("accessibility")
            view.removeJavascriptInterface("accessibilityTraversal")
        }
        val listener = bridgeCallback
        if (listener != null) {
            val pageCallback = (listener as BrowserWebViewBridge).host
            if (pageCallback != null) {
                val browser = pageCallback as CommonBrowserFragment
                browser.isPageFinished = true
                browser.pageFinishListener?.onPageFinished()
                // The injected script tag carries the id __cl__scripttemp and is added only when
                // no element with that id exists. This keeps repeated page-finished events from
                // loading it twice.
                if (!TextUtils.isEmpty(browser.injectScriptUrl)) {
                    val sb = StringBuilder()
                    sb.append("{if(!document.querySelector('#__cl__scripttemp')){var script = document.createElement('script');")
                    sb.append("script.type = 'text/javascript';script.src = '")
                    sb.append(browser.injectScriptUrl)
                    sb.append("';script.id = '__cl__scripttemp';document.getElementsByTagName('head').item(")
                    sb.append("0).appendChild(script); }};")
                    CLWebView.evaluateJs(browser.webView, sb.toString())
                }
                // The analytics script is guarded by a window global instead of an element id. It
                // is added once per JavaScript window, even if the script tag is later removed.
                if (!TextUtils.isEmpty(browser.analyticsScriptUrl)) {
                    CLWebView.evaluateJs(
                        view,
                        "{if('undefined' == typeof(window.__CL__analy_scriptTemp)){window.__CL__analy_scriptTemp = 'temp';var script = document.createElement('script');script.type = 'text/javascript';script.src = '" + browser.analyticsScriptUrl + "';document.getElementsByTagName('head').item(0).appendChild(script); }};"
                    )
                }
                // Defines start_loan and open_loan in the page as thin wrappers that forward to
                // the __ILoan__ object. This runs on every finished page.
                CLWebView.evaluateJs(
                    browser.webView,
                    "var script = document.createElement(\"script\");script.text = function start_loan(params){" +
                            "           __ILoan__.start_loan(params);" +
                            "       };" +
                            "       function open_loan(){" +
                            "           __ILoan__.open_loan();" +
                            "       };document.body.appendChild(script);"
                )
                // The close button is shown once there is history to go back through, except when
                // the fragment is hosted by MainActivity.
                if (browser.webView.canGoBack()) {
                    if (!(browser.activity is MainActivity)) {
                        browser.closeButton.visibility = View.VISIBLE
                    }
                }
                // When the fragment asks for it, history is cleared after the load, so Back cannot
                // return to the pages before this one.
                if (browser.shouldClearHistory()) {
                    browser.webView.clearHistorySafely()
                }
            }
        }
    }

    /**
     * Runs when a page starts loading. It refreshes the view state, syncs cookies, and resets the
     * fragment's finished flag and error view before the base implementation runs.
     */
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        Logger.d("onPageStarted: $url")
        if (view is CLWebView) {
            view.refreshState(view)
        }
        // Cookies are synced only for hosts WebUtils allows, so other sites never receive them.
        if (WebUtils.isAllowedHost(url)) {
            WebUtils.syncCookies(view, cookies)
        }
        val listener = bridgeCallback
        if (listener != null) {
            val pageCallback = (listener as BrowserWebViewBridge).host
            if (pageCallback != null) {
                val browser = pageCallback as CommonBrowserFragment
                // Clearing the flag and hiding the error view undoes the state left by a previous
                // finish or a previous error.
                browser.isPageFinished = false
                browser.errorView.visibility = View.GONE
            }
        }
        super.onPageStarted(view, url, favicon)
    }

    /**
     * Legacy error callback. It shows the fragment's error view and points its retry button at the
     * URL that failed.
     */
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        val listener = bridgeCallback
        if (listener != null) {
            val commonFragment = (listener as BrowserWebViewBridge).fragment
            commonFragment.errorView.visibility = View.VISIBLE
            // Child views are removed from the WebView so the error view is not covered.
            commonFragment.webView.removeAllViews()
            // Each error installs a new listener, so retry reloads the most recent failingUrl.
            commonFragment.retryButton.setOnClickListener(
                LoadUrlClickListener(
                    commonFragment,
                    failingUrl
                )
            )
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        val listener = bridgeCallback
        if (listener != null) {
            val pageCallback = (listener as BrowserWebViewBridge).host
        }
    }

    /**
     * URL-only interceptor for older platform versions. The fragment's interceptRequest may supply
     * a replacement response, and otherwise the default of no interception is used.
     */
    override fun shouldInterceptRequest(view: WebView, url: String?): WebResourceResponse? {
        val listener = bridgeCallback
        if (listener != null) {
            val pageCallback = (listener as BrowserWebViewBridge).host
            val fillerResponse = if (pageCallback != null) {
                (pageCallback as CommonBrowserFragment).interceptRequest(view, url)
            } else {
                null
            }
            if (fillerResponse != null) {
                return fillerResponse
            }
        }
        return super.shouldInterceptRequest(view, url)
    }

    /**
     * Decides whether the WebView loads a URL. Returning true consumes it. Returning false, or the
     * default result, lets the WebView load it.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        var resultUrl: String? = url
        // A null URL goes straight to the default handling.
        if (url == null) {
            return super.shouldOverrideUrlLoading(view, null as String?)
        }
        Logger.d("shouldOverrideUrlLoading:$url")
        val data = Uri.parse(url)
        val host = data.getHost()
        val path = data.getPath()
        if (host != null && path != null) {
            // The token endpoint is recognised by a host suffix plus an exact path. Other paths on
            // the same host skip this block.
            if (host.endsWith(".login-host.example") && "/OpenLogin/getToken" == path) {
                // Without a token cookie the user has to be logged in before the page can get a token
                var tokenCookie: String? = null
                // Scans the cookies in order and stops at the first one named dratetia_acToken. If
                // cookies is null, the loop does not run at all.
                val it: Iterator<HttpCookie?>? = cookies?.iterator()
                while (it?.hasNext() ?: false) {
                    val cookie: HttpCookie? = it?.next()
                    if ("dratetia_acToken" == cookie?.name) {
                        tokenCookie = cookie?.value
                        break
                    }
                }
                // With a token cookie present, or with no bridge, the URL continues through the
                // normal checks below instead of being consumed here.
                if (TextUtils.isEmpty(tokenCookie)) {
                    val listener = bridgeCallback
                    if (listener != null) {
                        val bridge = listener as BrowserWebViewBridge
                        // A stored token is pushed into the WebView's login info, and the same URL
                        // is loaded again. With no token, the login flow starts and TokenCallback
                        // keeps the URL to resume later.
                        if (LoginUtils.hasToken(bridge.context)) {
                            Logger.d("openApiGetToken: login")
                            bridge.webView!!.updateLoginInfo(
                                false,
                                LoginUtils.getUserId(bridge.context),
                                LoginUtils.getAcToken(bridge.context)
                            )
                            bridge.webView!!.loadUrl(data.toString())
                        } else {
                            Logger.d("openApiGetToken: start login")
                            UserSession.getInstance().checkLogin(bridge.context, TokenCallback(bridge, data))
                        }
                        return true
                    }
                }
            }
        }
        if ("dratetiaJSBridge".equals(data.getScheme(), ignoreCase = true)) {
            // A bridge call is refused and given the default handling only when the URI fails
            // WebUtils.isBridgeUri and the current page's host is not allowed. If either check
            // passes, the call proceeds.
            if (!WebUtils.isBridgeUri(data) && !WebUtils.isAllowedHost(view.getUrl())) {
                return super.shouldOverrideUrlLoading(view, url)
            }
            val uri = data
            val uriHost = data.getHost()
            val pathLast = data.getLastPathSegment()
            // The URI fragment carries the call id that the immediate reply is addressed to.
            val callId = uri.getFragment()
            if ("ui" == uriHost) {
                if ("shareMessage" == pathLast) {
                    // If callWithQueryParam returns null for to, an empty string is used.
                    // Otherwise the to parameter is read again from the URI. shareBack also
                    // defaults to an empty string, and both are placed in the doShare call.
                    var to = JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "to")
                    if (to == null) {
                        to = ""
                    } else {
                        to = data.getQueryParameter("to")
                    }
                    var shareBack = data.getQueryParameter("shareCallBackName")
                    if (shareBack == null) {
                        shareBack = ""
                    }
                    CLWebView.evaluateJs(
                        view,
                        "window.__CL__JSBridge.doShare('$shareBack','$to');"
                    )
                } else if ("openWithBrowser" == pathLast) {
                    val urlValue = data.getQueryParameter("url")
                    val openIntent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(urlValue)
                    )
                    // The handler is checked first. If none exists, a toast is shown, and the call
                    // is still acknowledged either way.
                    if (openIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(openIntent)
                    } else {
                        Toast.makeText(context, "没有找到浏览器程序", Toast.LENGTH_SHORT).show()
                    }
                    sendResult(view, JsResult.create(callId))
                } else if ("openInnerBrowser" == pathLast) {
                    if (bridgeCallback != null) {
                        val url = data.getQueryParameter("url")
                        if (!TextUtils.isEmpty(url)) {
                            val result = JsResult.create(callId)
                            val listener = bridgeCallback as BrowserWebViewBridge
                            // Opens a new in-app browser activity for the given URL. Any script
                            // URL the current fragment injects is carried over, so the new page
                            // gets the same injection.
                            val intent = Intent(listener.context, CommonBrowserActivity::class.java)
                            intent.putExtra("news_url", url)
                            if (!TextUtils.isEmpty(listener.fragment.injectScriptUrl)) {
                                intent.putExtra("extra_inject_js", listener.fragment.injectScriptUrl)
                            }
                            CommonBrowserActivity.startBrowser(listener.context, intent, null)
                            result.setResult(1)
                            listener.postResult(result)
                        }
                    }
                } else if ("refresh" == pathLast) {
                    view.reload()
                } else if ("bindWeixin" == pathLast) {
                    if (bridgeCallback != null) {
                        val callbackName =
                            JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "bindCallBackName")
                        if (!TextUtils.isEmpty(callbackName)) {
                            val result = JsResult.create(callbackName)
                            val listener = bridgeCallback as BrowserWebViewBridge
                            // A logged-in user triggers the bind request, whose callback answers
                            // the page. A logged-out user gets -1 at once.
                            if (LoginUtils.isLogin(listener.context)) {
                                ServiceLocator.create(WechatApi::class.java).getWechatBind("YOUR_WECHAT_APP_ID")
                                    .enqueue(WxBindResultCallback(listener, result))
                            } else {
                                result.setResult(-1)
                                listener.postResult(result)
                            }
                        }
                    }
                } else if ("bindPhone" == pathLast) {
                    if (bridgeCallback != null) {
                        val callbackName =
                            JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "bindCallBackName")
                        if (!TextUtils.isEmpty(callbackName)) {
                            val result = JsResult.create(callbackName)
                            val listener = bridgeCallback as BrowserWebViewBridge
                            if (!LoginUtils.isLogin(listener.context)) {
                                result.setResult(-1)
                                listener.postResult(result)
                                return true
                            }
                            val phone = LoginUtils.getPhone(listener.context)
                            // A stored phone counts only when it is non-empty and not "0".
                            // Otherwise the result is parked in pendingRequest for a later reply.
                            if (!TextUtils.isEmpty(phone) && "0" != phone) {
                                result.setResult(1)
                                result.data.put("phone", phone)
                                listener.postResult(result)
                            } else {
                                listener.pendingRequest = result
                                listener.fragment.activity
                            }
                        }
                    }
                } else if ("scanQRCode" == pathLast) {
                    if (bridgeCallback != null) {
                        val callbackName =
                            JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "scanCallBackName")
                        if (!TextUtils.isEmpty(callbackName)) {
                            JsResult.create(callbackName)
                        }
                    }
                } else if ("copy" == pathLast) {
                    val value = data.getQueryParameter("text")
                    val clipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("ClWebView", value)
                    clipboardManager.setPrimaryClip(clipData)
                    val result = JsResult.create(callId)
                    result.data.put("code", 1)
                    sendResult(view, result)
                } else if ("showTitleBar" == pathLast) {
                    val listener = bridgeCallback
                    if (listener != null) {
                        val result = JsResult.create(callId)
                        (listener as BrowserWebViewBridge).setToolbarVisible(true, result)
                    }
                } else if ("hideTitleBar" == pathLast) {
                    val listener = bridgeCallback
                    if (listener != null) {
                        val result = JsResult.create(callId)
                        (listener as BrowserWebViewBridge).setToolbarVisible(false, result)
                    }
                } else if ("vibration" == pathLast) {
                    // Pattern {0, 200} means no initial delay and 200 ms of vibration. A repeat
                    // index of -1 means it plays once.
                    vibrator.vibrate(longArrayOf(0, 200), -1)
                } else if ("shakeItOff" == pathLast) {
                    if (bridgeCallback != null) {
                        sendResult(view, JsResult.create(callId))
                        val callbackName = data.getQueryParameter("shakeCallbackName")
                        val result = JsResult.create(callbackName)
                        // The call is acknowledged first, and the sensor manager is created on
                        // first use. Each call registers a new ShakeDetector on the accelerometer
                        // at game rate.
                        if (sensorManager == null) {
                            sensorManager =
                                context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
                        }
                        val manager = sensorManager!!
                        manager.registerListener(
                            ShakeDetector(view, manager, vibrator, result), sensorManager!!.getDefaultSensor(
                                Sensor.TYPE_ACCELEROMETER
                            ), SensorManager.SENSOR_DELAY_GAME
                        )
                    }
                } else if ("pullRefresh" == pathLast) {
                    if (bridgeCallback != null) {
                        sendResult(view, JsResult.create(callId))
                        val isRefresh = data.getBooleanQueryParameter("isRefresh", false)
                        val onRefreshCallback = data.getQueryParameter("onRefreshCallback")
                        val result = JsResult.create(onRefreshCallback)
                        val listener = bridgeCallback as BrowserWebViewBridge
                        // Starting a refresh also schedules DismissRunnable after 20 seconds.
                        // Stopping calls removeCallbacksAndMessages(null), which clears every
                        // pending callback and message on mainHandler, that runnable included.
                        if (isRefresh) {
                            listener.refreshLayout?.autoRefresh()
                            listener.mainHandler.postDelayed(
                                DismissRunnable(listener, result),
                                TimeUnit.SECONDS.toMillis(20)
                            )
                        } else {
                            listener.mainHandler.removeCallbacksAndMessages(null)
                            listener.refreshLayout?.refreshComplete()
                        }
                    }
                } else if ("datepicker" == pathLast) {
                    val minDateStr = JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "minDate")
                    val maxDateStr = data.getQueryParameter("maxDate")
                    val curDate = data.getQueryParameter("curDate")
                    // curDate is read as yyyy-MM-dd and seeds the dialog's year, month and day.
                    // Calendar months are zero-based, so 2024-03-05 opens with month index 2.
                    val mTime: Long = DateTimeUtils.parseTime(curDate, "yyyy-MM-dd")
                    val mCalendar: Calendar = Calendar.getInstance()
                    mCalendar.setTimeInMillis(mTime)
                    val callbackName = data.getQueryParameter("pickCallbackName")
                    val dialog = DatePickerDialog(
                        context,
                        DatePickerListener(this, JsResult.create(callbackName), view),
                        mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                        mCalendar.get(Calendar.DAY_OF_MONTH)
                    )
                    // minDate and maxDate use the same format and bound the picker's selectable
                    // range.
                    dialog.getDatePicker()
                        .setMinDate(DateTimeUtils.parseTime(minDateStr, "yyyy-MM-dd"))
                    dialog.getDatePicker()
                        .setMaxDate(DateTimeUtils.parseTime(maxDateStr, "yyyy-MM-dd"))
                    dialog.show()
                } else if ("timepicker" == pathLast) {
                    val minTime = data.getQueryParameter("minTime")
                    val maxTime = data.getQueryParameter("maxTime")
                    val curTime = data.getQueryParameter("curTime")
                    val pickCallbackName = data.getQueryParameter("pickCallbackName")
                    // Times are parsed as HH:mm. The picker is built from curTime before mc is
                    // overwritten, so the initial hour and minute must be read first. The dialog
                    // shows 24-hour time.
                    val mCTime: Long = DateTimeUtils.parseTime(curTime, "HH:mm")
                    val mc: Calendar = Calendar.getInstance()
                    mc.setTimeInMillis(mCTime)
                    val dialog = BoundedTimePickerDialog(
                        context,
                        TimePickerListener(
                            this,
                            JsResult.create(pickCallbackName),
                            view
                        ),
                        mc.get(Calendar.HOUR_OF_DAY),
                        mc.get(Calendar.MINUTE),
                        true
                    )
                    // The same Calendar is reused in sequence: the min bound is read, then the max
                    // bound. For example, minTime 08:30 gives minHour 8 and minMinute 30.
                    mc.setTimeInMillis(DateTimeUtils.parseTime(minTime, "HH:mm"))
                    dialog.minHour = mc.get(Calendar.HOUR_OF_DAY)
                    dialog.minMinute = mc.get(Calendar.MINUTE)
                    mc.setTimeInMillis(DateTimeUtils.parseTime(maxTime, "HH:mm"))
                    dialog.maxHour = mc.get(Calendar.HOUR_OF_DAY)
                    dialog.maxMinute = mc.get(Calendar.MINUTE)
                    dialog.show()
                } else if ("setTitle" == pathLast) {
                    val titleValue = JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "title")
                    val listener = bridgeCallback
                    if (listener != null) {
                        (listener as BrowserWebViewBridge).toolbar.setMiddleTitle(titleValue)
                    }
                } else if ("setTitleBarMenu" == pathLast) {
                    val btnTitle = JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "btnTitle")
                    val imgUrl = data.getQueryParameter("btnImg")
                    val callbackFun = data.getQueryParameter("callbackFun")
                    val clickCallback = data.getQueryParameter("clickCallback")
                    var result: JsResult? = null
                    // A click result exists only when clickCallback is given. It is marked
                    // completed up front and handed to both click listeners.
                    if (!TextUtils.isEmpty(clickCallback)) {
                        result = JsResult.create(clickCallback)
                    }
                    result?.completed = true
                    val listener = bridgeCallback
                    if (listener != null) {
                        val bridge = listener as BrowserWebViewBridge
                        // The menu and any image button added earlier are cleared first, so
                        // repeated calls replace the menu instead of stacking buttons.
                        bridge.toolbar.menu.clear()
                        val oldImageMenu = bridge.toolbar.findViewById<View>(R.id.navigation_custom_img_menu)
                        if (oldImageMenu != null) {
                            bridge.toolbar.removeView(oldImageMenu)
                        }
                        if (!TextUtils.isEmpty(btnTitle)) {
                            val item = bridge.toolbar.menu.add(0, 0, 0, btnTitle)
                            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                            item.setOnMenuItemClickListener(MenuJsClickListener(bridge, callbackFun, result))
                        }
                        // A text title takes priority. The image button is added only when there
                        // is no title and an image URL is present.
                        if (TextUtils.isEmpty(btnTitle) && !TextUtils.isEmpty(imgUrl)) {
                            val imageMenu = ImageView(bridge.context)
                            imageMenu.id = R.id.navigation_custom_img_menu
                            // The image button is a 32dp square, centred vertically at the right
                            // with an 8dp margin, and is found again later by its id.
                            val size = DimensionUtils.dp2px(32.0f)
                            val params = FrameLayout.LayoutParams(size, size)
                            params.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                            params.rightMargin = DimensionUtils.dp2px(8.0f)
                            imageMenu.layoutParams = params
                            bridge.toolbar.addView(imageMenu)
                            ImageLoader.load(
                                imageMenu.context,
                                ImageConfig(
                                    imgUrl, PlaceholderDrawables.placeholder, 0, imageMenu, false, 0,
                                    ImageConfig.CornerType.ALL, false, false, 0, 0, false, true, null, false,
                                    Int.MIN_VALUE, Int.MIN_VALUE, null, false, false, null, false, null
                                )
                            )
                            imageMenu.setOnClickListener(MenuImageClickListener(bridge, callbackFun, result))
                        }
                    }
                } else if ("scanCarNo" == pathLast) {
                    sendResult(view, JsResult.create(callId))
                    data.getQueryParameter("needUpload")
                    val scanCallBackName = data.getQueryParameter("scanCallBackName")
                    if (bridgeCallback != null) {
                        JsResult.create(scanCallBackName)
                    }
                } else if ("selectCarType" == pathLast) {
                    val callbackName =
                        JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "carTypeCallBackName")
                    if (bridgeCallback != null) {
                        JsResult.create(callbackName)
                    }
                } else if ("selectCarStyle" == pathLast) {
                    sendResult(view, JsResult.create(callId))
                    val categoryId = data.getQueryParameter("categoryId")
                    val carStyleCallBackName = data.getQueryParameter("carStyleCallBackName")
                    if (bridgeCallback != null) {
                        JsResult.create(carStyleCallBackName)
                    }
                } else if ("openWithWechatBrowser".equals(pathLast, ignoreCase = true)) {
                    val url = JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "url")
                    val openCallBack = data.getQueryParameter("openCallBack")
                    val listener = bridgeCallback
                    if (listener != null) {
                        val result = JsResult.create(openCallBack)
                        val iwxapi = WXAPIFactory.createWXAPI(
                            (listener as BrowserWebViewBridge).context,
                            "YOUR_WECHAT_APP_ID"
                        )
                        // With WeChat installed, the URL opens in its web view and no reply is
                        // posted here. Without it, the page gets code 2.
                        if (iwxapi.isWXAppInstalled()) {
                            val req = OpenWebview.Req()
                            req.url = url
                            iwxapi.sendReq(req)
                        } else {
                            result.setResult(2)
                            result.message = "\u5fae\u4fe1\u672a\u5b89\u88c5"
                            (listener as BrowserWebViewBridge).postResult(result)
                        }
                    }
                } else if ("getQuestions".equals(pathLast, ignoreCase = true)) {
                    sendResult(view, JsResult.create(callId))
                    val practiceType = data.getQueryParameter("mode")
                    val questionCount = data.getQueryParameter("number")
                    val subject = data.getQueryParameter("course")
                    val carLevel = data.getQueryParameter("cert")
                    val getQuestionCallbackName = data.getQueryParameter("getQuestionCallbackName")
                    if (bridgeCallback != null) {
                        JsResult.create(getQuestionCallbackName)
                    }
                } else if ("gamePlayResult" == pathLast) {
                    sendResult(view, JsResult.create(callId))
                    val id = data.getQueryParameter("id")
                    val rewardContent = data.getQueryParameter("rewardContent")
                    val rewardTitle = data.getQueryParameter("rewardTitle")
                    val rewardDescription = data.getQueryParameter("rewardDescription")
                    val gamePlayResultCallback = data.getQueryParameter("gamePlayResultCallback")
                    if (bridgeCallback != null) {
                        JsResult.create(gamePlayResultCallback)
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, url)
                }
            } else if ("app" == uriHost) {
                if ("login" == pathLast) {
                    if (bridgeCallback != null) {
                        sendResult(view, JsResult.create(callId))
                        val loginCallBackName = data.getQueryParameter("loginCallBackName")
                        val tjFrom = data.getQueryParameter("tj_from")
                        if (!TextUtils.isEmpty(loginCallBackName)) {
                            val result = JsResult.create(loginCallBackName)
                            val listener = bridgeCallback as BrowserWebViewBridge
                            // The login callback is acknowledged first. An already logged-in user
                            // gets user info filled in at once, and otherwise
                            // LoginPermissionCallback holds the result.
                            if (UserSession.getInstance().checkLogin(listener.context, LoginPermissionCallback(listener, result))) {
                                listener.fillUserInfo(result)
                            }
                        }
                    }
                } else if ("customLightlogin" == pathLast) {
                    if (bridgeCallback != null) {
                        val loginCallBackName =
                            JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "loginCallBackName")
                        val tjFrom = data.getQueryParameter("tj_from")
                        val mainColor = data.getQueryParameter("mainColor")
                        if (!TextUtils.isEmpty(loginCallBackName)) {
                            val result = JsResult.create(loginCallBackName)
                            val listener = bridgeCallback as BrowserWebViewBridge
                            val bundle = Bundle()
                            bundle.putString("come_from", tjFrom)
                            bundle.putString("mainColor", mainColor)
                            val session = UserSession.getInstance()
                            val loginCallback = RegisterPermissionCallback(listener, result)
                            var loggedIn = false
                            // For a logged-out user, the permission callback is set on the session
                            // before startLogin, so the login flow can report back to it.
                            if (!LoginUtils.isLogin(listener.context)) {
                                session.permissionCallback = loginCallback
                                session.startLogin()
                            } else {
                                loggedIn = true
                            }
                            if (loggedIn) {
                                listener.fillUserInfo(result)
                            } else {
                                TextUtils.isEmpty(tjFrom)
                            }
                        }
                    }
                } else if ("isAppInstalled" == pathLast) {
                    val name = data.getQueryParameter("name")
                    val os = data.getQueryParameter("os")
                    // Only os=android gets an answer. Other os values, or a missing one, send no
                    // reply at all.
                    if ("android" == os) {
                        val installed = DeviceUtils.isPackageInstalled(context, name)
                        val result = JsResult.create(callId)
                        result.data.put("code", if (installed) 1 else -1)
                        sendResult(view, result)
                    }
                } else if ("launchApp" == pathLast) {
                    val name = data.getQueryParameter("name")
                    // Launching is attempted only for installed packages. The reply reflects
                    // installation alone, 1 or -1, even if no launch intent was found.
                    val installed = DeviceUtils.isPackageInstalled(context, name)
                    if (installed) {
                        val appCtx = context
                        if (appCtx != null && !TextUtils.isEmpty(name)) {
                            val pm = appCtx.packageManager
                            val lauchIntent: Intent? = pm.getLaunchIntentForPackage(name!!)
                            if (lauchIntent != null) {
                                appCtx.startActivity(lauchIntent)
                            }
                        }
                    }
                    val result = JsResult.create(callId)
                    result.data.put("code", if (installed) 1 else -1)
                    sendResult(view, result)
                } else if ("openSchema" == pathLast) {
                    val schema = data.getQueryParameter("schema")
                    val openIntent = Intent(Intent.ACTION_VIEW)
                    openIntent.setData(Uri.parse(schema))
                    var code = -1
                    // Code is 1 only when some activity can handle the schema URI and it was
                    // started. Otherwise it is -1.
                    if (openIntent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(openIntent)
                        code = 1
                    }
                    val result = JsResult.create(callId)
                    result.data.put("code", code)
                    sendResult(view, result)
                } else if ("closeWebView" == pathLast) {
                    val listener = bridgeCallback
                    if (listener != null) {
                        val result = JsResult.create(callId)
                        val bridge = listener as BrowserWebViewBridge
                        bridge.fragment.activity?.finish()
                        bridge.postResult(result)
                    }
                } else if ("fetch" == pathLast) {
                    var params: String? = null
                    // Missing params, headers or url become empty strings, so the URL builder
                    // below never sees null.
                    if (JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "params") == null) {
                        params = ""
                    } else {
                        params = data.getQueryParameter("params")
                    }
                    var headers: String? = null
                    if (data.getQueryParameter("headers") == null) {
                        headers = ""
                    } else {
                        headers = data.getQueryParameter("headers")
                    }
                    var requestUrl: String? = null
                    if (data.getQueryParameter("url") == null) {
                        requestUrl = ""
                    } else {
                        requestUrl = data.getQueryParameter("url")
                    }
                    val urlResultName = data.getQueryParameter("fetchCallbackName")
                    val result = JsResult.create(urlResultName)
                    try {
                        val sb = StringBuilder(requestUrl)
                        var json: JSONObject
                        if (!TextUtils.isEmpty(params)) {
                            sb.append("?")
                            json = JSONObject(params)
                            val keySet = json.keys()
                            while (keySet.hasNext()) {
                                val p = keySet.next()
                                val v = json.optString(p)
                                sb.append(p)
                                sb.append("=")
                                sb.append(v)
                                if (keySet.hasNext()) {
                                    sb.append("&")
                                }
                            }
                        }
                        // The host check runs on the full built URL. A rejected URL gets result -1
                        // without opening any connection.
                        val fetchUrl = sb.toString()
                        // Only whitelisted URLs may be fetched
                        if (!WebUtils.isAllowedHost(fetchUrl)) {
                            result.setResult(-1)
                            sendResult(view, result)
                        } else {
                            val urlConnection = URL(fetchUrl).openConnection()
                            urlConnection.setReadTimeout(TimeUnit.SECONDS.toMillis(30).toInt())
                            // Each header JSON key is set as a request property before
                            // ResponseBodyLoader starts reading on its own thread.
                            if (!TextUtils.isEmpty(headers)) {
                                sb.append("?")
                                json = JSONObject(headers)
                                val keySet = json.keys()
                                while (keySet.hasNext()) {
                                    val p = keySet.next()
                                    urlConnection.setRequestProperty(p, json.optString(p))
                                }
                            }
                            ResponseBodyLoader(this, urlConnection, result, view).start()
                        }
                    } catch (e: Exception) {
                        // Invalid params or headers JSON, a malformed URL, or a connection failure
                        // all end here with result -1.
                        result.setResult(-1)
                        sendResult(view, result)
                    }
                } else if ("netStatus" == pathLast) {
                    val netResult = JsResult.create(callId)
                    val networkTypeEnum: NetworkUtils.NetworkType = NetworkUtils.getNetworkType(context)
                    // Maps the network type to MOBILE 1, WIFI 2, and any other state -1.
                    val networkType = if (networkTypeEnum == NetworkUtils.NetworkType.MOBILE) {
                        1
                    } else if (networkTypeEnum == NetworkUtils.NetworkType.WIFI) {
                        2
                    } else {
                        -1
                    }
                    netResult.data.put("code", networkType)
                    sendResult(view, netResult)
                } else if ("pay" == pathLast) {
                    var amount: String? = null
                    // Each pay parameter that is missing becomes an empty string.
                    if (JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "price") == null) {
                        amount = ""
                    } else {
                        amount = data.getQueryParameter("price")
                    }
                    var orderNo: String? = null
                    if (data.getQueryParameter("orderNum") == null) {
                        orderNo = ""
                    } else {
                        orderNo = data.getQueryParameter("orderNum")
                    }
                    var payType: String? = null
                    if (data.getQueryParameter("channels") == null) {
                        payType = ""
                    } else {
                        payType = data.getQueryParameter("channels")
                    }
                    var callbackUrl: String? = null
                    if (data.getQueryParameter("callbackUrl") == null) {
                        callbackUrl = ""
                    } else {
                        callbackUrl = data.getQueryParameter("callbackUrl")
                    }
                    var payCallback: String? = null
                    if (data.getQueryParameter("payCallback") == null) {
                        payCallback = ""
                    } else {
                        payCallback = data.getQueryParameter("payCallback")
                    }
                    val isPayDirectly = data.getBooleanQueryParameter("isPayDirectly", false)
                    if (!TextUtils.isEmpty(payCallback)) {
                        JsResult.create(payCallback)
                    }
                } else if ("event" == pathLast) {
                    var eventId: String? = null
                    if (JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "eventId") == null) {
                        eventId = ""
                    } else {
                        eventId = data.getQueryParameter("eventId")
                    }
                    var label: String? = null
                    if (data.getQueryParameter("label") == null) {
                        label = ""
                    } else {
                        label = data.getQueryParameter("label")
                    }
                    val listener = bridgeCallback
                    if (listener != null) {
                        // Counts an analytics event under eventId and label. Both default to empty
                        // strings when missing.
                        AnalyticsHelper.eventCount((listener as BrowserWebViewBridge).context, eventId, label)
                    }
                } else if ("emit" == pathLast) {
                    var name: String? = null
                    if (JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "eventName") == null) {
                        name = ""
                    } else {
                        name = data.getQueryParameter("eventName")
                    }
                    var value: String? = null
                    if (data.getQueryParameter("param") == null) {
                        value = ""
                    } else {
                        value = data.getQueryParameter("param")
                    }
                    // Posts a BridgeEvent of type 2 with the name and value to the default
                    // EventBus, so native subscribers can react to page events.
                    val event = BridgeEvent(2)
                    event.name = name
                    event.value = value
                    EventBus.getDefault().post(event)
                } else if ("alertMessageWithAds" == pathLast) {
                    val closeCallBackName =
                        JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "closeCallBackName")
                    if (bridgeCallback != null && !TextUtils.isEmpty(closeCallBackName)) {
                        val adid = JsResult.create(data.getQueryParameter("closeCallBackName"))
                        val url = data.getQueryParameter("url")
                        val content = data.getQueryParameter("content")
                        val title = data.getQueryParameter("checkTitle")
                        val titColor = data.getQueryParameter("checkTitleColor")
                        val bgColor = data.getQueryParameter("checkBackGroundColor")
                    }
                } else if ("customAlertWithAds" == pathLast) {
                    val showCallBackName =
                        JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "showCallBackName")
                    val clickCallBackName = data.getQueryParameter("clickCallBackName")
                    if (bridgeCallback != null && !TextUtils.isEmpty(showCallBackName) && !TextUtils.isEmpty(
                            clickCallBackName
                        )
                    ) {
                        val showCallId = JsResult.create(showCallBackName)
                        val clickCallId = JsResult.create(clickCallBackName)
                        val param = data.getQueryParameter("param")
                    }
                } else if ("preLoadAds" == pathLast) {
                    sendResult(view, JsResult.create(callId))
                    val adAndCode = data.getQueryParameter("adsId")
                } else if ("preShow" == pathLast) {
                    val showCallBackName =
                        JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "showCallBackName")
                    val clickCallBackName = data.getQueryParameter("clickCallBackName")
                    if (bridgeCallback != null && !TextUtils.isEmpty(showCallBackName) && !TextUtils.isEmpty(
                            clickCallBackName
                        )
                    ) {
                        val showCallId = JsResult.create(showCallBackName)
                        val clickCallId = JsResult.create(clickCallBackName)
                        val param = data.getQueryParameter("param")
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, url)
                }
            } else if ("data" == uriHost) {
                // The data, device and face hosts are delegated, and their return value becomes
                // this method's result.
                return handleData(pathLast, view, callId, data, url)
            } else if ("device" == uriHost) {
                return handleDevice(pathLast, view, callId, data, url)
            } else if ("face" == uriHost) {
                return handleFace(pathLast, view, callId, data, url)
            } else if ("addressBook" == uriHost) {
                if ("upload" == pathLast) {
                    val callbackName =
                        JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "uploadCallBack")
                    if (bridgeCallback != null) {
                        JsResult.create(callbackName)
                    }
                } else if ("people" == pathLast) {
                    val callbackName = JsBridgeUtils.callWithQueryParam(
                        callId,
                        this,
                        view,
                        uri,
                        "addressBookCallBackName"
                    )
                    if (bridgeCallback != null) {
                        JsResult.create(callbackName)
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, url)
                }
            } else if ("upload" == uriHost) {
                if ("deviceInfo" == pathLast) {
                    val deviceInfoCallBackName = data.getQueryParameter("deviceInfoCallBackName")
                    if (bridgeCallback != null) {
                        JsResult.create(deviceInfoCallBackName)
                    }
                } else if ("callRecords" == pathLast) {
                    val callRecordsCallBackName = data.getQueryParameter("callRecordsCallBackName")
                    val listener = bridgeCallback
                    if (listener != null) {
                        val result = JsResult.create(callRecordsCallBackName)
                        val bridge = listener as BrowserWebViewBridge
                        result.setResult(1)
                        result.data.put("code", "-1")
                        bridge.postResult(result)
                    }
                }
            } else if ("openApi" == uriHost) {
                // A known openApi action returns true. For an unknown one, the URI is handed to
                // the bridge and false is returned, so the WebView handles the URL itself.
                return if (handleOpenApi(pathLast, view, callId, data, url)) {
                    true
                } else {
                    val listener = bridgeCallback
                    if (listener != null) {
                        (listener as BrowserWebViewBridge).handleUri(data)
                    }
                    false
                }
            } else if ("impower" == uriHost) {
                if ("kjzBindWeixin" == pathLast) {
                    if (bridgeCallback != null) {
                        val callbackName =
                            JsBridgeUtils.callWithQueryParam(callId, this, view, uri, "bindCallBackName")
                        if (!TextUtils.isEmpty(callbackName)) {
                            JsResult.create(callbackName)
                        }
                    }
                }
                // Every impower URL is consumed, whatever its action.
                return true
            } else if ("localNotification" == uriHost) {
                return handleLocalNotification(pathLast, view, callId, data, url)
            } else if ("temp" == uriHost) {
                if ("parameter" == pathLast) {
                    sendResult(view, JsResult.create(callId))
                    val callbackName = data.getQueryParameter("tempParameterCallBack")
                    val result = JsResult.create(callbackName)
                    if (view is CLWebView) {
                        // The call is acknowledged first. The stored temporary value is then sent
                        // under tempValue, and only a CLWebView provides it.
                        val temp = view.getStorageTmpValue()
                        result.data.put("tempValue", temp)
                    }
                    sendResult(view, result)
                }
                return true
            } else if ("statusbar" == uriHost) {
                return handleStatusBar(pathLast, view, callId, data, url)
            } else if ("notification" == uriHost) {
                if ("permission" == pathLast) {
                    sendResult(view, JsResult.create(callId))
                    val permissionCallBack = data.getQueryParameter("permissionCallBack")
                    val result = JsResult.create(permissionCallBack)
                    val notify = NotificationManagerCompat.from(context)
                    // Reports whether notifications are enabled: permission 1 with one message, or
                    // -1 with the other.
                    val permessage = notify.areNotificationsEnabled()
                    result.message = if (permessage) "有权限" else "无权限"
                    result.data.put("permission", if (permessage) 1 else -1)
                    sendResult(view, result)
                } else if ("setting" == pathLast) {
                    sendResult(view, JsResult.create(callId))
                    val localIntent = Intent()
                    // Opens this app's details screen in system settings. NEW_TASK is needed
                    // because context may not be an activity.
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                    localIntent.setData(Uri.fromParts("package", context.getPackageName(), null))
                    context.startActivity(localIntent)
                } else {
                    return super.shouldOverrideUrlLoading(view, url)
                }
                return true
            } else {
                // Any other bridge host goes to the bridge's handleUri, and the URL is consumed.
                val listener = bridgeCallback
                if (listener != null) {
                    (listener as BrowserWebViewBridge).handleUri(data)
                }
            }
            return true
        } else if ("mailto" == data.getScheme()) {
            // A mailto link becomes a send intent with to, body, subject and cc filled from the
            // parsed address. A toast is shown when no mail app resolves it.
            val mailTo: MailTo = MailTo.parse(url)
            val i: Intent = Intent(Intent.ACTION_SEND)
            i.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.getTo()))
            i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody())
            i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject())
            i.putExtra(Intent.EXTRA_CC, mailTo.getCc())
            i.setType("message/rfc822")
            if (i.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(i)
            } else {
                Toast.makeText(context, "没有找到邮件程序", Toast.LENGTH_SHORT).show()
            }
            return true
        } else if ("tel" == data.getScheme()) {
            // tel opens the dialer and sms opens a compose screen. Neither places a call or sends
            // a message, and each shows a toast when no app resolves the intent.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent)
            } else {
                Toast.makeText(context, "没有找到电话程序", Toast.LENGTH_SHORT).show()
            }
            return true
        } else if ("sms" == data.getScheme()) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent)
            } else {
                Toast.makeText(context, "没有找到短信程序", Toast.LENGTH_SHORT).show()
            }
            return true
        }
        val listener = bridgeCallback
        if (listener != null) {
            // The bridge may rewrite the URL. An empty result means the bridge took over, so the
            // load is consumed.
            resultUrl = (listener as BrowserWebViewBridge).shouldOverrideUrl(view, url, pageFinished)
            if (TextUtils.isEmpty(resultUrl)) {
                return true
            }
        }
        // For allowed hosts, the view's current URI is recorded and cookies are synced before the
        // default handling of the possibly rewritten URL.
        if (WebUtils.isAllowedHost(resultUrl)) {
            if (view is CLWebView) {
                view.setCurrentUri(data)
            }
            WebUtils.syncCookies(view, cookies)
        }
        return super.shouldOverrideUrlLoading(view, resultUrl)
    }

    /**
     * Request-based interceptor. The fragment is told of every request, then may replace it.
     * Failing that, eligible static files are served from the disk cache.
     */
    @TargetApi(21)
    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        val listener = bridgeCallback
        if (listener != null) {
            val pageCallback = (listener as BrowserWebViewBridge).host
            var response: WebResourceResponse? = null
            if (pageCallback != null) {
                val fragment = pageCallback as CommonBrowserFragment
                fragment.onRequest(
                    request.method,
                    request.url.toString()
                )
                response =
                    fragment.interceptRequest(
                        view,
                        request.url.toString()
                    )
                if (response == null) {
                    val webViewCache: CLWebViewCache? = fragment.webViewCache
                    if (webViewCache != null) {
                        val cacheMode = webViewCache.cacheMode
                        // Cache mode 1 turns on serving from disk. Any other mode leaves requests
                        // to the network.
                        if (1 == cacheMode) {
                            // Only GET requests over http(s) for known static file types are served from the cache
                            val urlScheme = request.url.scheme
                            // The extension is lowercased only for the EXTENSIONS check. For
                            // example, logo.PNG passes the check, but the MIME table below sees
                            // the raw extension.
                            val extension = WebCacheUtils.extensionOf(request.url.path)
                            val caacheScheme =
                                "http".equals(urlScheme, true) || "https".equals(urlScheme, true)
                            val cacheMethod = "GET".equals(request.method, true)
                            var cacheExtension = false
                            if (extension.isNotEmpty()) {
                                cacheExtension =
                                    WebCacheUtils.EXTENSIONS.contains(extension.lowercase(Locale.getDefault()))
                            }
                            if (caacheScheme && cacheMethod && cacheExtension) {
                                // Requests arrive on background threads, so the loader is created
                                // under a lock on webViewCache. Only one DiskCacheLoader is ever
                                // built for it.
                                val loader = synchronized(webViewCache) {
                                    if (webViewCache.resourceLoader == null) {
                                        webViewCache.resourceLoader = DiskCacheLoader(webViewCache.context)
                                    }
                                    webViewCache.resourceLoader
                                }
                                val requestUrl = request.url.toString()
                                // Files are cached under a digest of the full URL, query included,
                                // so the same path with a different query is a separate entry.
                                val cacheKey = DigestUtils.digest(requestUrl)
                                val extension = WebCacheUtils.extensionOf(requestUrl)
                                var mime = ""
                                if (null != extension) {
                                    // The MIME type comes from the extension. For example, app.js
                                    // gives application/javascript and icon.png gives image/png.
                                    // Font files are served as application/octet-stream, and an
                                    // unknown extension leaves the type empty.
                                    mime = when (extension) {
                                        "js" -> "application/javascript"
                                        "css" -> "text/css"
                                        "png", "svg", "gif", "bmp" -> "image/" + extension
                                        "jpg", "jpeg" -> "image/jpeg"
                                        "webp" -> "image/webp"
                                        "eot", "ttf", "otf", "woff" -> "application/octet-stream"
                                        else -> mime
                                    }
                                }
                                val cacheRequest = CacheRequest(
                                    requestUrl, cacheKey, mime,
                                    request.requestHeaders,
                                    webViewCache.userAgent ?: "OkHttp"
                                )
                                val response = loader!!.bind(cacheRequest)
                                // The loader's own MIME type wins over the guess. With neither,
                                // the cached response is not used and the request goes to the
                                // network.
                                var mimeType: String? = cacheRequest.urlMine
                                if (null != response) {
                                    if (null != response.mimeType) {
                                        mimeType = response.mimeType
                                    }
                                    if (null != mimeType && mimeType.isNotEmpty()) {
                                        // Encoding defaults to UTF-8. An empty reason phrase
                                        // becomes OK for status 200 and ERR for anything else, for
                                        // example 404 gives ERR.
                                        val encoding = if (null == response.encoding || response.encoding!!.isEmpty()) "UTF-8" else response.encoding
                                        val statusCode = response.code
                                        var reasonPhrase = response.message
                                        if (null == reasonPhrase || reasonPhrase.isEmpty()) {
                                            reasonPhrase = if (statusCode == 200) "OK" else "ERR"
                                        }
                                        val headers = response.headers
                                        return WebResourceResponse(
                                            mimeType, encoding, statusCode, reasonPhrase, headers, response.body
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A response from the fragment's interceptRequest is returned here. Otherwise the
            // default of no interception applies.
            if (null != response) {
                return response
            }
        }
        return super.shouldInterceptRequest(view, request)
    }

    companion object {
        const val DEFAULT_RESULT = 0
    }

}
