package com.dratetia.support.ad.utils

import android.content.ContentProviderClient
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import com.dratetia.support.ad.CLAd
import com.dratetia.support.clutils.utils.DeviceUtils
import com.dratetia.support.clutils.utils.DeviceIdentifier
import com.dratetia.support.clutils.utils.NetworkUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONObject
import java.net.URLEncoder
import kotlin.experimental.inv

/**
 * Values are computed on first use and kept for the process lifetime, so later device or config
 * changes are not reflected.
 */
object UrlHelper {

    private val hosts = arrayOf(
        "",
    )

    val gson = Gson()

    /**
     * 获取公共参数
     */
    private val commonParams: Map<String, String> by lazy {
            val map = LinkedHashMap<String, String>()
        val cl = CLAd
        val context = cl.config.application
            map["appVersion"] = DeviceUtils.getVersionName(context)
            map["appChannel"] = DeviceUtils.getChannel(context)
            map["openUDID"] = DeviceIdentifier.getInstance(context).let { DeviceIdentifier.deviceUuid }.toString()
            map["systemVersion"] = StringSanitizer.sanitize(Build.VERSION.RELEASE)
            map["model"] = StringSanitizer.sanitize(Build.MODEL)
        DeviceUtils.getImsi(context)?.let { imsi ->
            map["gx4"] = encodeNotBase64(imsi)
        }
        DeviceUtils.getImei(context)?.let { imei ->
            map["gx5"] = encodeNotBase64(imei)
        }
            miToken?.let { map["miToken"] = it }
            map
    }

    /**
     * 获取公共参数，专用于广告接口请求
     */
    private val adCommonParams: Map<String, String> by lazy {
            // Keys with a null source (IMSI, IMEI, miToken) or a failing lookup (brand, adid) are
            // left out, not sent empty.
            val map = LinkedHashMap<String, String>()
        val cl = CLAd
        val context = cl.config.application
            val screenSize = DeviceUtils.getScreenSize(context)
            map["width"] = screenSize.first.toString()
            map["height"] = screenSize.second.toString()
            map["bundle"] = context.packageName
            map["ct"] = NetworkUtils.getCarrierInfo(context)[0] ?: ""
            map["density"] = context.resources.displayMetrics.densityDpi.toString()
            map["isSupportDeeplink"] = "1"
        DeviceUtils.getImsi(context)?.let { imsi ->
            map["gx4"] = encodeNotBase64(imsi)
        }
        DeviceUtils.getImei(context)?.let { imei ->
            map["gx5"] = encodeNotBase64(imei)
        }
        try {
            map["brand"] = URLEncoder.encode(Build.BRAND, "UTF-8")
        } catch (_: Exception) {}
        try {
            map["adid"] =
                Settings.Secure.getString(CLAd.config.application.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        } catch (_: Exception) {}
        miToken?.let { map["miToken"] = it }
            map
    }

    /**
     * 获取小米 Token（使用延迟加载）
     */
    private val miToken: String? by lazy {
        // Queried only on Xiaomi devices; any failure or missing "token" yields null, and miToken
        // is then omitted from both maps.
        if (Build.MANUFACTURER == "Xiaomi") {
            val resolver = CLAd.config.application.contentResolver
            try {
                val client: ContentProviderClient? =
                    resolver.acquireContentProviderClient(Uri.parse("content://com.miui.analytics.server.AnalyticsProvider"))
                val result = client?.call("getDeviceValidationToken", "", Bundle())
                val str = result?.getString("device_token_json")
                if (str != null) JSONObject(str).optString("token", null) else null
            } catch (_: Exception) { null }
        } else null
    }

    /**
     * Each byte is bitwise inverted before Base64, e.g. "A" (0x41) becomes 0xBE and encodes to
     * "vg==".
     */
    private fun encodeNotBase64(str: String): String {
        val bytes = str.toByteArray()
        for (i in bytes.indices) bytes[i] = (bytes[i].inv()).toByte()
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    /**
     * 拼接公共参数（仅对自有域名生效）
     */
    fun appendCommonParams(url: String): String {
        if (url.isBlank()) return url
        val uri = Uri.parse(url)
        val host = uri.host
        if (host.isNullOrBlank()) return url
        // The leading-dot suffix checks keep a look-alike host such as "xportal-a.example" out,
        // while the bare domain still matches case-insensitively.
        hosts.firstOrNull { it == host }?.let { return it }

        // The fragment is cut out and re-appended after the parameters, so they land in the query
        // and not after "#".
        if (isOwnHost(uri)) {
            val fragmentDefine = uri.fragment
            val builder = (if (fragmentDefine.isNullOrBlank()) {
                StringBuilder(url)
            } else {
                StringBuilder(url.replace("#$fragmentDefine", ""))
            }).apply {
                append(if (url.contains("?")) "&" else "?")
            }
            // Per-call values are put after commonParams, so they override any shared key.
            val map = LinkedHashMap<String, String>().apply {
                putAll(commonParams)
                val cl = CLAd
                put("app", cl.config.appName)
                put("token", cl.config.token.invoke() ?: "")
                put("_cityCode", cl.config.cityCode.invoke())
                put("os", "Android")
                put("sdkExt", buildSdkExt())
            }
            // URLEncoder encodes each key and value separately; an exception here keeps only the
            // pairs already written.
            val parameterSb = StringBuilder()
            try {
                for ((k, v) in map) {
                    val key = URLEncoder.encode(k, "utf-8")
                    val value = URLEncoder.encode(v, "utf-8")
                    if (parameterSb.isNotEmpty()) parameterSb.append("&")
                    parameterSb.append(key).append("=").append(value)
                }
            } catch (_: Exception) {}
            builder.append(parameterSb.toString())
            if (!fragmentDefine.isNullOrBlank()) builder.append("#$fragmentDefine")
            return builder.toString()
        }
        return url
    }

    /**
     * 构建请求参数（广告接口用）
     */
    fun buildRequestParams(): Map<String, String> {
        // Per-call values are written after adCommonParams, so they override shared keys.
        val map = LinkedHashMap<String, String>()
        map.putAll(adCommonParams)

        val cl = CLAd
        val context = cl.config.application
        val networkType = NetworkUtils.getNetworkTypeName(context)
        // Names other than these four map to 0.
        val nt = when (networkType) {
            "WiFi" -> 1
            "2G" -> 2
            "3G" -> 3
            "4G" -> 4
            else -> 0
        }
        map["nt"] = nt.toString()

        // 固定的 MAC 地址占位值
        val macAddress = "02:00:00:00:00:00"
        if (macAddress.isNotEmpty()) map["gx3"] = encodeNotBase64(macAddress)
        map["gd_citycode"] = cl.config.cityCode.invoke()
        cl.config.deviceIdProvider.invoke()?.let { map["gx1"] = encodeNotBase64(it) }
        cl.config.subscriberIdProvider.invoke()?.let { map["gx2"] = encodeNotBase64(it) }
        // An absent cookie is sent as an empty string, so the key is always present.
        map["cookie"] = cl.config.application.getSharedPreferences("adPref", Context.MODE_PRIVATE)
            .getString("cookie", "") ?: ""
        map["sdkExt"] = buildSdkExt()

        return map
    }

    private fun buildSdkExt(): String {
        val json = JsonObject()
        val cl = CLAd
        json.addProperty("game_uid", cl.config.gameUidProvider.invoke())
        json.addProperty("smdid", cl.config.smdid.invoke())
        return gson.toJson(json)
    }

    fun isOwnHost(uri: Uri): Boolean {
        return uri.host?.run {
            lowercase().endsWith(".portal-a.example") ||
                    lowercase().endsWith(".portal-b.example") ||
                    lowercase().endsWith(".portal-c.example") ||
                    equals("portal-a.example", true) ||
                    equals("portal-b.example", true) ||
                    equals("portal-c.example", true)
        } ?: false
    }

    fun isOwnUrl(url: String): Boolean {
        return if (url.isBlank()) false else isOwnHost(Uri.parse(url))
    }

    fun replacePlaceholders(
        leftDelimiter: String?,
        rightDelimiter: String?,
        params: Map<String, String>,
        original: String
    ): String {
        // Without both delimiters no placeholder can be formed, so the text is returned unchanged.
        if (leftDelimiter == null || rightDelimiter == null) return original
        var result = original
        // Replacements run in map order, so a substituted value containing another delimited key
        // is replaced by a later pass.
        for ((key, value) in params) {
            result = result.replace("$leftDelimiter$key$rightDelimiter", value)
        }
        return result
    }
}
