package com.dratetia.support.ad.gdt.data

import com.dratetia.support.ad.data.SdkAdData
import com.dratetia.support.ad.model.ExtraInfo
import com.dratetia.support.ad.view.AdContainer

/** A GDT (Tencent) ad position from the server; sdkId [SDK_ID]. */
class GDTAdData(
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
    val imgUrl: String? get() = imageUrl
    var sourceName: String? = null
    var sourceIcon: String? = null
    var actionText: String? = null
    /** Splash: 1 or more asks for a screenshot on exposure (the server's sdkScreenShot). */
    var screenshotLevel = 0
    /** Splash: the ad is on screen. */
    var presented = false
    /** Splash: the user may skip the ad. */
    @JvmField
    var skippable = false

    fun onAdExposed(container: AdContainer) = onShown(container)

    fun onAdClicked(container: AdContainer) = attachView(container)

    companion object {
        const val SDK_ID = 1
    }
}
