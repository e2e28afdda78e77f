package com.dratetia.clshare.api

import android.app.Activity
import android.content.Context
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import wechat.WechatStandIn

/**
 * The app's wrapper around the third-party SDKs. Login with WeChat (platform 4) sends a SendAuth
 * request through IWXAPI; WeChat answers in the app's `.wxapi.WXEntryActivity`, which hands the
 * answer to the [shareListener] left here.
 */
class CLShare private constructor() {

    var shareListener: ShareListener? = null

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
        const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

        private val instance = CLShare()

        @JvmStatic
        fun getInstance(): CLShare = instance
    }
}
