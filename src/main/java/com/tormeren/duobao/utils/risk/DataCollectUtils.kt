package com.tormeren.duobao.utils.risk

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import app.api.SecondApiHolder
import cn.shuzilm.core.Main
import com.tormeren.duobao.app.AppContext
import com.dratetia.support.clutils.utils.DeviceUtils
import com.dratetia.support.clutils.utils.DeviceInfoHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URLEncoder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.location.LocationCache
import com.tormeren.duobao.utils.LoginUtils

object DataCollectUtils {
    private val gson = Gson()

    // Returns the first line printed by `getprop`, or an empty string on any failure.
    private fun getSystemProperty(propName: String): String {
        try {
            val p = Runtime.getRuntime().exec("getprop $propName")
            val input = BufferedReader(InputStreamReader(p.inputStream), 8192)
            val line = try { input.use { it.lineSequence().firstOrNull() } } finally { p.destroy() }
            if (line != null) {
                return line
            }
        } catch (ex: Exception) {
        }
        return ""
    }

    fun uploadData() {
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch {
            val token = LoginUtils.getToken(AppContext.application())
            // No device data is gathered or sent without a login token. A blank token ends the
            // launch.
            if (token.isBlank()) return@launch
            val context = AppContext.application()
            val dataJson = JsonObject()
            dataJson.addProperty("a1", DeviceInfoHelper.getGAID(context).deviceId.toString())
            dataJson.addProperty("a2", "Android")
            dataJson.addProperty("a3", Build.VERSION.RELEASE)
            dataJson.addProperty("a4", Build.MODEL)
            dataJson.addProperty("a5", Build.BRAND)
            dataJson.addProperty(
                "a6",
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android O, Build.getSerial throws SecurityException without
                    // READ_PHONE_STATE, so an empty string is sent in that case. Earlier versions
                    // read Build.SERIAL, which needs no check.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        try { Build.getSerial() } catch (e: SecurityException) { "" }
                    } else ""
                } else Build.SERIAL
            )
            // Height comes before width, in pixels, for example "2340*1080".
            dataJson.addProperty("a7", "${context.resources.displayMetrics.heightPixels}*${context.resources.displayMetrics.widthPixels}")
            dataJson.addProperty("a8", DeviceUtils.getOaid(context))
            dataJson.addProperty("a9", DeviceUtils.getImei(context))
            dataJson.addProperty("a10", DeviceUtils.getUserAgent(context))
            dataJson.addProperty("a11", getSystemProperty("ro.secure"))
            dataJson.addProperty("a12", getSystemProperty("ro.debuggable"))
            dataJson.addProperty("a13", LocationCache.getCityCode(context))
            dataJson.addProperty("a14", LocationCache.getPrefs(context).getString("pre_location_lng", ""))
            dataJson.addProperty("a15", LocationCache.getPrefs(context).getString("pre_location_lat", ""))
            dataJson.addProperty("a16", DeviceUtils.getVersionName(context))
            dataJson.addProperty("a17", DeviceUtils.getVersionCode(context))
            dataJson.addProperty("a20", TongdunManager.getDeviceId())
            // Stays empty if the lookup throws, so a21 is always added.
            var androidId = ""
            try {
                androidId = Settings.Secure.getString(AppContext.application().contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Exception) {
            }
            dataJson.addProperty("a21", androidId)
            GlobalScope.launch(Dispatchers.IO) {
                // The continuation must be resumed exactly once. If getQueryID throws before the
                // callback is used, it is resumed with null, so a18 is sent as null rather than
                // the upload being lost.
                val queryId = suspendCoroutine<String?> {
                    try {
                        Main.getQueryID(
                            AppContext.application(),
                            DeviceUtils.getChannel(AppContext.application()),
                            "adExt",
                            1,
                            QueryIdCallback(it)
                        )
                    } catch (_: Throwable) {
                        it.resume(null)
                    }
                }
                // The query ID is added after the other fields, so the upload always waits for it.
                dataJson.addProperty("a18", queryId)
                withContext(Dispatchers.Main) {
                    try {
                        val dataStr = gson.toJson(dataJson)
                        // The whole JSON text is URL-encoded as UTF-8 before sending. Any error
                        // here is swallowed, and the upload is not retried.
                        SecondApiHolder.api.reportInfo(URLEncoder.encode(dataStr, "UTF-8"))
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }
}
