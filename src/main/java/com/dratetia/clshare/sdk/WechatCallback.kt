package com.dratetia.clshare.sdk

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.dratetia.clshare.api.ShareListener
import org.json.JSONObject

/**
 * One WeChat sign-in after WeChat answered with a code: the app's WeChat id and secret for the
 * token request, and the listener that hears the token and user info gathered into one bundle
 * (DispatchRunnable, kind 23).
 */
class WechatCallback(
    val context: Context,
    val appId: String,
    val appSecret: String,
    private val listener: ShareListener
) {

    /** Adds each field of one of WeChat's JSON answers to the bundle; a non-JSON answer adds nothing. */
    fun putResult(json: String?, bundle: Bundle) {
        val obj = try {
            JSONObject(json ?: return)
        } catch (e: Exception) {
            return
        }
        for (key in obj.keys()) {
            bundle.putString(key, obj.optString(key))
        }
    }

    /** Hands the gathered answer to the listener on the main thread; a WeChat "errcode" is an error. */
    fun notifyResult(bundle: Bundle) {
        Handler(Looper.getMainLooper()).post {
            val errCode = bundle.getString("errcode")?.toIntOrNull() ?: 0
            if (errCode != 0) {
                listener.onError(errCode, bundle.getString("errmsg") ?: "")
            } else {
                listener.onComplete(bundle)
            }
        }
    }
}
