package com.dratetia.support.ad.pangolin.data

import com.dratetia.support.ad.data.SdkAdData
import com.dratetia.support.ad.model.ExtraInfo
import com.dratetia.support.ad.view.AdContainer

/** A Pangolin (ByteDance) ad position from the server; sdkId [SDK_ID]. */
class PangolinAdData(
    adId: String,
    adKey: String?,
    adInfo: String,
    extraInfo: ExtraInfo?,
    extraParams: String?,
    imageUrl: String?,
    imgWidth: Int?,
    imgHeight: Int?,
    title: String?,
) : SdkAdData(adId, adKey, adInfo, extraInfo, extraParams, imageUrl, imgWidth, imgHeight, title) {
    val codeId: String get() = posId
    /** The key the loaded splash ad is filed under in the SDK wrapper's result map. */
    val splashKey: String get() = adId
    var adReady = false
    /** Splash: 1 or more asks for a screenshot on exposure (the server's sdkScreenShot). */
    var screenshotLevel = 0
    /** Splash: the user may skip the ad. */
    @JvmField
    var skippable = false
    var sourceName: String? = null
    var sourceIcon: String? = null
    var actionText: String? = null

    fun detach(container: AdContainer) = detachView(container)

    companion object {
        const val SDK_ID = 2
    }
}
