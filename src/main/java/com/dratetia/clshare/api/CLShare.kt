package com.dratetia.clshare.api

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.constraintlayout.motion.widget.DispatchRunnable
import app.share.ShareData
import app.share.handler.QqShareHandler
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import sdk.token.ShareImageUtil
import wechat.WechatStandIn

/**
 * The app's wrapper around the third-party SDKs. Login with WeChat (platform 4) sends a SendAuth
 * request through IWXAPI; WeChat answers in the app's `.wxapi.WXEntryActivity`, which hands the
 * answer to the [shareListener] left here.
 */
class CLShare private constructor() {

    var shareListener: ShareListener? = null

    /** The app ids of the WeChat and QQ modules. */
    val config = ShareConfig(app.ad.ShareConfig(WECHAT_APP_ID, "", WECHAT), app.ad.ShareConfig(QQ_APP_ID, "", QQ))

    fun login(activity: Activity, platform: Int, listener: ShareListener) {
        shareListener = listener
        if (platform != WECHAT) {
            reset()
            listener.onError(platform, "不支持的登录方式")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "liteshare"
        if (!createWXAPI(activity).sendReq(req)) {
            reset()
            listener.onError(-1, "微信授权请求发送失败")
        }
    }

    /**
     * Shares [data] to WeChat friends (4) or Moments (8) as a web page, an image only, or (to
     * friends) a mini program; WeChat's answer reaches the listener through WXEntryActivity.
     * QQ (1) goes to the QQ handler; other platforms with no SDK here answer onError.
     */
    fun share(activity: Activity, platform: Int, data: ShareData, listener: ShareListener) {
        if (platform == QQ) {
            shareListener = listener
            Handler(Looper.getMainLooper()).post(DispatchRunnable(ShareApi(QqShareHandler(activity, listener, config, platform)), data))
            return
        }
        if (platform != WECHAT && platform != WECHAT_CIRCLE) {
            listener.onError(platform, "暂不支持该分享渠道")
            return
        }
        shareListener = listener
        if (data.hasImage && data.imageType == 2) {
            // A picture on the web is fetched off the main thread; the share then goes out on it.
            val main = Handler(Looper.getMainLooper())
            Thread {
                val thumb = ShareImageUtil.getUrlThumb(activity, data.imageUrl)
                main.post { send(activity, platform, data, null, thumb, listener) }
            }.start()
            return
        }
        send(activity, platform, data, shareBitmap(activity, data), null, listener)
    }

    private fun send(activity: Activity, platform: Int, data: ShareData, bitmap: Bitmap?, thumb: ByteArray?, listener: ShareListener) {
        val message = WXMediaMessage()
        message.title = data.title
        message.description = data.summary
        message.mediaObject = when {
            data.isSmallProgram && platform == WECHAT -> WXMiniProgramObject().apply {
                webpageUrl = data.url
                userName = data.smallProgramId
                path = data.shareSamllProgramSchema
            }
            data.isImageOnly && bitmap != null -> WXImageObject(bitmap)
            else -> WXWebpageObject(data.url)
        }
        if (bitmap != null) message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, 150, true))
        else if (thumb != null) message.thumbData = thumb
        val req = SendMessageToWX.Req()
        req.transaction = "share" + System.currentTimeMillis()
        req.message = message
        req.scene = if (platform == WECHAT_CIRCLE) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        if (!createWXAPI(activity).sendReq(req)) {
            reset()
            listener.onError(platform, "微信分享请求发送失败")
        }
    }

    /** The share image from a resource (type 0), a file (1) or base64; a url image (2) is fetched in [share]. */
    private fun shareBitmap(activity: Activity, data: ShareData): Bitmap? = try {
        when {
            !data.hasImage -> null
            data.imageType == 0 -> BitmapFactory.decodeResource(activity.resources, data.imageResId)
            data.imageType == 1 -> BitmapFactory.decodeFile(data.imagePath)
            !data.imageBase64.isNullOrEmpty() -> Base64.decode(data.imageBase64, Base64.DEFAULT)
                .let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            else -> null
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Opens a WeChat mini program (type 0 release, 1 test, 2 preview); the listener hears whether
     * the request reached WeChat.
     */
    fun openMiniProgram(activity: Activity, userName: String?, path: String?, type: Int, listener: ShareListener) {
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        req.miniprogramType = type
        if (createWXAPI(activity).sendReq(req)) listener.onComplete(null) else listener.onError(-1, "小程序打开失败")
    }

    /**
     * The SDK's API for the app id; where the WeChat app is not installed, the WeChat stand-in
     * takes its place.
     */
    fun createWXAPI(context: Context): IWXAPI {
        val api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true)
        if (!api.isWXAppInstalled) {
            return WechatStandIn(context.applicationContext, WECHAT_APP_ID)
        }
        api.registerApp(WECHAT_APP_ID)
        return api
    }

    fun reset() {
        shareListener = null
    }

    companion object {
        const val WECHAT = 4
        const val WECHAT_CIRCLE = 8
        const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
        const val QQ = 1
        const val QQ_APP_ID = "YOUR_QQ_APP_ID"

        private val instance = CLShare()

        @JvmStatic
        fun getInstance(): CLShare = instance
    }
}
