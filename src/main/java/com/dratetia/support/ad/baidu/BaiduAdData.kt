package com.dratetia.support.ad.baidu

import android.view.View
import java.net.HttpURLConnection
import java.net.URL
import com.dratetia.support.ad.data.AdType
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.data.OpenType
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.ad.model.ExtraInfo

/**
 * A Baidu feed ad (sdkId 4) built by BaiduAdLoader: the own-ad fields under the loader's names plus
 * the Baidu place and position ids and Baidu's own exposure and click monitor URLs.
 */
class BaiduAdData(
    slotID: String,
    upperAdID: String?,
    title: String?,
    desc: String?,
    imgSrc: String?,
    transparentMaterial: String?,
    imgWidth: Int?,
    imgHeight: Int?,
    imgSources: List<String>?,
    imageDisplayType: ImageDisplayType,
    showPercent: Int,
    material_show: List<String>,
    material_click: List<String>,
    material_close: List<String>,
    mMacroOpenTag: String?,
    mMacroCloseTag: String?,
    userAgent: String?,
    adType: AdType,
    showType: ShowType,
    sourceMark: String?,
    adLogo: String?,
    openUrl: String?,
    file: String?,
    jscript2: String?,
    videoUrl: String?,
    h5AfterVideo: String?,
    closeWait: Int?,
    skipWait: Int?,
    autoOpen: Int?,
    actionDesc: String?,
    avatar: String?,
    nickname: String?,
    iconUrl: String?,
    dplinkUrls: List<String>?,
    dplinkTryUrls: List<String>?,
    ext: ExtraInfo?,
    openType: OpenType,
    deepLink: String?,
    extraTitle: String?,
    extraLogo: String?,
    dspId: Int?,
    dwsUrls: List<String>,
    downloadStartUrls: List<String>,
    downloadInstalledUrls: List<String>,
    packageName: String?,
    val sdkExt: String?,
    val sdkScreenShot: Int?,
    val adPlaceId: String,
    val adPositionId: String?,
    val dmonitor_show: List<String>,
    val dmonitor_click: List<String>,
) : CLAdData(
    slotID, upperAdID, title, desc, imgSrc, transparentMaterial, imgWidth, imgHeight, imgSources,
    imageDisplayType, showPercent, material_show, material_click, material_close, mMacroOpenTag,
    mMacroCloseTag, userAgent, adType, showType, sourceMark, adLogo, openUrl, file, jscript2, videoUrl,
    h5AfterVideo, closeWait, skipWait, autoOpen, actionDesc, avatar, nickname, iconUrl, dplinkUrls,
    dplinkTryUrls, null, openType, deepLink, extraTitle, extraLogo, dspId, dwsUrls, downloadStartUrls,
    downloadInstalledUrls, packageName, null, ext,
) {
    var exposureReported = false
    var clickReported = false

    /** Baidu's exposure monitor URLs. */
    val exposureUrls: List<String> get() = dmonitor_show

    /** Baidu's click monitor URLs. */
    val clickUrls: List<String> get() = dmonitor_click

    /** A monitor URL with its macros filled: the time (ms) and the ad view's size. */
    fun buildTrackUrl(url: String, view: View): String = url
        .replace("__TS__", System.currentTimeMillis().toString())
        .replace("__WIDTH__", view.width.toString())
        .replace("__HEIGHT__", view.height.toString())

    /** Pings a monitor URL off the main thread; failures are dropped. */
    fun sendTrackUrl(url: String) {
        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.responseCode
                connection.disconnect()
            } catch (e: Exception) {
            }
        }.start()
    }

    /** Sends the exposure monitors once for this ad. */
    fun reportExposure(view: View) {
        if (exposureReported) return
        exposureReported = true
        exposureUrls.forEach { sendTrackUrl(buildTrackUrl(it, view)) }
    }

    /** The image to draw when the SDK fails, and its size. */
    val res: String? get() = imageUrl
    val bitWidth: Int? get() = imageWidth
    val bitHeight: Int? get() = imageHeight
}
