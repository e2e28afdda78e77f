/*
 * Tries a list of full-screen video ads one at a time, choosing a loader by the ad's concrete
 * type: Pangolin, GDT or Kuaishou. Each loader's listener gets this wrapper, the caller's
 * VideoAdCallback, and a lambda that calls checkFSVideoOpt again with the next index. Ads are
 * therefore tried one after another until one works or the list runs out. When the list runs out,
 * the listener gets error code -1.
 */
package com.dratetia.support.ad.business.wrapper

import android.app.Activity
import adlistener.VideoAdCallback
import app.analytics.AnalyticsHelper
import ad.api.AdItem
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.data.GdtVideoLoader
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.data.PangolinFullScreenVideoWrapper
import com.dratetia.support.ad.utils.AdReporter
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import ad.kuaishou.KsFullScreenLoadListener

class MixedFullScreenVideoWrapper(val activity: Activity) {
    @JvmField
    var cachedAd: Any? = null

    // Loads the ad at [index]; the callback handed to each loader moves on to the next ad in the list.
    fun checkFSVideoOpt(
        adList: List<AdItem>,
        listener: VideoAdCallback,
        index: Int
    ) {
        // With a list of 2 ads, the call at index 2 reports the error. An empty list reports it on
        // the first call.
        if (index >= adList.size) {
            listener.onError(-1, "无有效广告！")
            return
        }
        // The next index is computed once and captured by every fallback lambda below.
        val curr = index + 1
        when (val ad = adList[index]) {
            is PangolinAdData -> {
                PangolinFullScreenVideoWrapper.load(
                    activity,
                    ad,
                    TtFullScreenListener({ checkFSVideoOpt(adList, listener, curr) }, this, listener)
                )
            }
            is GDTAdData -> {
                GdtVideoLoader.load(activity, ad,
                    GdtInterstitialListener(listener, this) {
                        checkFSVideoOpt(adList, listener, curr)
                    }
                )
            }
            is KsAdData -> {
                val callback = KsFullScreenListener(listener, { checkFSVideoOpt(adList, listener, curr) }, this)
                // The request is reported before the SDK load starts.
                AdReporter.reportRequest(ad)
                val ctx = CLAd.config.application
                AnalyticsHelper.trackEvent(ctx, "", "开始快手全屏_${ad.id}")
                val scene = KsScene.Builder(ad.posId.toLong()).build()
                // If getLoadManager returns null, nothing loads and the fallback is never called.
                KsAdSDK.getLoadManager()?.loadFullScreenVideoAd(
                    scene,
                    KsFullScreenLoadListener(callback, ad, activity)
                )
            }
            is CLAdData -> {
                // CLAdData entries are not loaded here. They move straight on to the next index.
                checkFSVideoOpt(adList, listener, curr)
            }
        }
    }
}
