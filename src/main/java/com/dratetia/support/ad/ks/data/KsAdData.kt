package com.dratetia.support.ad.ks.data

import com.dratetia.support.ad.data.SdkAdData
import com.dratetia.support.ad.model.ExtraInfo
import com.dratetia.support.ad.view.AdContainer

/** A Kuaishou ad position from the server; sdkId [SDK_ID]. */
class KsAdData(
    adId: String,
    adKey: String?,
    adInfo: String,
    extraInfo: ExtraInfo?,
    extraParams: String?,
    imageUrl: String?,
    imgWidth: Int?,
    imgHeight: Int?,
    title: String?,
    /** Splash screenshot level from the server (sdkScreenShot); 1 or more asks for a screenshot. */
    val screenshotLevel: Int = 0,
) : SdkAdData(adId, adKey, adInfo, extraInfo, extraParams, imageUrl, imgWidth, imgHeight, title) {
    val sceneId: String get() = posId
    /** Token of the splash click-through point, handed on with screenshot uploads. */
    var pointToken: String? = null

    fun onExpose(container: AdContainer) = onShown(container)

    fun onClick(container: AdContainer) = attachView(container)

    companion object {
        const val SDK_ID = 3
    }
}
