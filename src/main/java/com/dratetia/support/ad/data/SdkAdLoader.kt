package com.dratetia.support.ad.data

import ad.api.AdItem
import ad.api.AdLoadHandler
import app.ad.model.AdData
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.mediation.data.MDAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdData

/**
 * Turns a server `sdkResponse` of GDT (sdkId 1), Pangolin (2), Kuaishou (3) or GroMore (5) into its
 * ad item; Baidu (4) has BaiduAdLoader. A response without the SDK position (advertId) gives null.
 */
class SdkAdLoader : AdLoadHandler {
    override fun loadAd(slotId: String, adData: AdData): AdItem? {
        val sdk = adData.sdkResponse ?: return null
        val adInfo = sdk.supplierAdvert?.advertId?.takeIf { it.isNotBlank() } ?: return null
        val ext = CLAdData.parseExtraInfo(sdk.ext)
        val image = sdk.imgURL ?: adData.imgURL ?: adData.imgUrl
        val key = adData.key
        val w = adData.imgWidth
        val h = adData.imgHeight
        return when (sdk.sdkId) {
            GDTAdData.SDK_ID -> GDTAdData(slotId, key, adInfo, ext, sdk.sdkExt, image, w, h, adData.title)
                .apply { screenshotLevel = sdk.sdkScreenShot ?: 0 }
            PangolinAdData.SDK_ID -> PangolinAdData(slotId, key, adInfo, ext, sdk.sdkExt, image, w, h, adData.title)
                .apply { screenshotLevel = sdk.sdkScreenShot ?: 0 }
            KsAdData.SDK_ID -> KsAdData(slotId, key, adInfo, ext, sdk.sdkExt, image, w, h, adData.title, sdk.sdkScreenShot ?: 0)
            MDAdData.SDK_ID -> MDAdData(slotId, key, adInfo, ext, sdk.sdkExt, image, w, h, adData.title)
            else -> null
        }?.also { item ->
            (item as? SdkAdData)?.apply {
                showUrls = listOfNotNull(sdk.showURL) + sdk.supplierAdvert?.showUrls.orEmpty()
                clickUrls = sdk.supplierAdvert?.clickUrls.orEmpty()
            }
        }
    }
}
