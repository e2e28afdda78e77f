package com.dratetia.support.ad.mediation.data

import com.dratetia.support.ad.data.SdkAdData
import com.dratetia.support.ad.model.ExtraInfo
import com.dratetia.support.ad.view.AdContainer

/** A GroMore (mediation) ad unit from the server; sdkId [SDK_ID]. */
class MDAdData(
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
    val unitId: String get() = posId

    fun handleShow(container: AdContainer) = onShown(container)

    fun handleClick(container: AdContainer) = attachView(container)

    companion object {
        const val SDK_ID = 5
    }
}
