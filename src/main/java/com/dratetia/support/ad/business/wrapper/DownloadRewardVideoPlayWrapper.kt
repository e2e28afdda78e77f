/*
 * Checks whether reward video ads can be loaded for a scene and reports the outcome through an
 * AdCheckCallback. CheckEncourageVideoAdsCallback receives the ad list. A MixedAd in front has its
 * sub-ads walked one at a time by playAdsInOrder. Otherwise the items are grouped by type, and
 * only the first non-empty group, in the order Pangolin, GDT, Kuaishou, is sent to its SDK. That
 * SDK's listener merges its results into loadedAds and calls dispatchLoadedAds. All callbacks read
 * and reset the wrapper's shared loadedAds, adsById and index.
 */
package com.dratetia.support.ad.business.wrapper

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.data.GdtAdManager
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.load.AdLoadCallback
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.data.PangolinSdkWrapper
import com.dratetia.support.clutils.utils.ActivityUtils
import com.kwad.sdk.api.KsRewardVideoAd
import ad.api.AdItem
import ad.api.MixedAd
import ad.callback.MapCallback
import app.ad.callback.RewardVideoAdListener
import app.veltevik.AdEventReporter
import app.analytics.AnalyticsHelper
import ad.gdt.GdtLoadListener
import ad.kuaishou.KsAdManager
import adcheck.AdCheckCallback

/**
 * 下载有奖视频
 */
class DownloadRewardVideoPlayWrapper(internal val activity: Activity) {

    /**
     * Passed as the load callback for one scene. It owns no ad state and writes everything into
     * the wrapper it was given.
     */
    class CheckEncourageVideoAdsCallback(
        private val wrapper: DownloadRewardVideoPlayWrapper,
        private val scene: String,
        private val callback: AdCheckCallback
    ) : AdLoadCallback {

        override fun onLoadStart() {
            AnalyticsHelper.trackEvent(CLAd.config.application, "", "")
            // Reports code 1 to the caller as soon as loading starts, before any ad is known.
            callback.onResult(1)
        }

        override fun onLoadSuccess(ads: List<AdItem>) {
            // If the activity is finished, it returns without calling the callback, so the caller
            // gets no final result in that case.
            if (ActivityUtils.isActivityFinished(wrapper.activity)) {
                AnalyticsHelper.trackEvent(CLAd.config.application, "", "")
                return
            }

            // Clears results from any earlier check and rewinds the sequential cursor, because
            // both live on the shared wrapper.
            wrapper.loadedAds.clear()
            wrapper.index = 0
            // Needs at least one item in ads. Only the first item decides between the mixed path
            // and the grouped path.
            val firstAd = ads[0]
            if (firstAd is MixedAd) {
                firstAd.ads?.let {
                    // The sub-ads are walked starting at index 0, and dispatchLoadedAds is the
                    // callback for when the walk ends.
                    playAdsInOrder(wrapper, it) {
                        dispatchLoadedAds()
                    }
                }
                return
            }

            val pangolinAds = arrayListOf<PangolinAdData>()
            val gdtAds = arrayListOf<GDTAdData>()
            val ksAds = arrayListOf<KsAdData>()
            val clAds = arrayListOf<CLAdData>()
            for (ad in ads) {
                if (ad is PangolinAdData) {
                    pangolinAds.add(ad)
                } else if (ad is GDTAdData) {
                    gdtAds.add(ad)
                } else if (ad is KsAdData) {
                    ksAds.add(ad)
                } else if (ad is CLAdData) {
                    AnalyticsHelper.trackEvent(CLAd.config.application, "", "" + ad.id)
                    clAds.add(ad)
                }
                // Every item is recorded by id, including items of none of the four types.
                wrapper.adsById[ad.id] = ad
            }
            for (ad in clAds) {
                // CL ads need no SDK load, so they count as loaded right away, keyed by adId.
                wrapper.loadedAds[ad.adId] = ad
            }
            if (pangolinAds.isEmpty() && gdtAds.isEmpty() && ksAds.isEmpty()) {
                AnalyticsHelper.trackEvent(CLAd.config.application, "", "" + scene)
            }
            // Only one SDK is used per check. For example, a list with one GDT ad and one Kuaishou
            // ad loads only the GDT ad. The Kuaishou ad stays in adsById but is never loaded here.
            if (pangolinAds.isNotEmpty()) {
                PangolinSdkWrapper.loadAds(
                    wrapper.activity,
                    pangolinAds,
                    PangolinRewardCallback(wrapper, this)
                )
            } else if (gdtAds.isNotEmpty()) {
                wrapper.gdtWrapper.load(wrapper.activity, gdtAds, GdtRewardCallback(wrapper, this))
            } else if (ksAds.isNotEmpty()) {
                KsAdManager.loadRewardAds(wrapper.activity, ksAds, KsRewardCallback(wrapper, this))
            } else {
                // No SDK ads, so whatever the CL ads gave is reported right away.
                dispatchLoadedAds()
            }
        }

        /**
         * Joins the keys of loadedAds, each followed by the separator literal, and strips the last
         * character. The joined string goes to onAdsFound. An empty map reports code 2 instead.
         * HashMap gives no fixed key order.
         */
        fun dispatchLoadedAds() {
            val result = StringBuilder()
            for (ad in wrapper.loadedAds) {
                result.append(ad.key).append("")
            }
            if (result.isNotEmpty()) {
                AnalyticsHelper.trackEvent(CLAd.config.application, "", "")
                val ids = result.substring(0, result.length - 1)
                AnalyticsHelper.trackEvent(CLAd.config.application, "", "$ids")
                callback.onAdsFound(result.substring(0, result.length - 1))
            } else {
                AnalyticsHelper.trackEvent(CLAd.config.application, "", "")
                callback.onResult(2)
            }
        }

        override fun onLoadFailed(adWidthAndHeight: Array<String>, errorMsg: String, throwable: Throwable?) {
            AnalyticsHelper.trackEvent(CLAd.config.application, "", "")
            // A failed load reports code 0 and leaves loadedAds untouched.
            callback.onResult(0)
        }

        class PangolinRewardCallback(
            private val wrapper: DownloadRewardVideoPlayWrapper,
            private val parent: CheckEncourageVideoAdsCallback
        ) : RewardVideoAdListener {
            override fun onAdsLoaded(ads: Map<String, TTRewardVideoAd>) {
                // Results that arrive after the activity is finished are dropped, and no dispatch
                // happens.
                if (ActivityUtils.isActivityFinished(wrapper.activity)) return
                if (ads.isNotEmpty()) {
                    wrapper.loadedAds.putAll(ads)
                }
                // Dispatches even when the map is empty, so an empty SDK result still ends in
                // onAdsFound (if CL ads were found) or in code 2.
                parent.dispatchLoadedAds()
            }
        }

        class GdtRewardCallback(
            private val wrapper: DownloadRewardVideoPlayWrapper,
            private val parent: CheckEncourageVideoAdsCallback
        ) : GdtLoadListener {
            override fun onLoaded(ads: List<GDTAdData>) {
                if (ActivityUtils.isActivityFinished(wrapper.activity)) return
                if (ads.isNotEmpty()) {
                    // GDT results are keyed by each ad's adId, not by a key from the SDK.
                    ads.forEach { ad -> wrapper.loadedAds[ad.adId] = ad }
                }
                parent.dispatchLoadedAds()
            }
        }

        class KsRewardCallback(
            private val wrapper: DownloadRewardVideoPlayWrapper,
            private val parent: CheckEncourageVideoAdsCallback
        ) : MapCallback {
            override fun onResult(ads: Map<*, *>) {
                if (ActivityUtils.isActivityFinished(wrapper.activity)) return
                if (ads.isNotEmpty()) {
                    // The cast assumes the SDK map has String keys. Entries merge into loadedAds
                    // next to the CL ads.
                    wrapper.loadedAds.putAll(ads as Map<String, Any>)
                }
                parent.dispatchLoadedAds()
            }
        }
    }

    /**
     * Created on first use and then reused for every GDT load made through this wrapper.
     */
    val gdtWrapper by lazy {
        GdtAdManager()
    }

    /**
     * Maps ad keys to loaded ad objects, either SDK ad objects or CLAdData. This is the set that
     * dispatchLoadedAds reports.
     */
    internal val loadedAds = HashMap<String, Any>()
    internal val adsById = HashMap<String, AdItem>()
    private var selectedIndex: Int = -1
    /**
     * The position in the sub-ad list for playAdsInOrder. It is reset to 0 by onLoadSuccess.
     */
    internal var index: Int = 0

    companion object {

        fun playAdsInOrder(
            wrapper: DownloadRewardVideoPlayWrapper,
            ads: List<AdItem>,
            callback: (() -> Unit)?
        ) {
            // Once the cursor passes the end, the walk ends. With three sub-ads, the calls at
            // index 0, 1 and 2 load an ad, and the call at 3 invokes callback.
            if (wrapper.index >= ads.size) {
                callback?.invoke()
                return
            }
            val nextAd = ads[wrapper.index]
            // The cursor moves forward before the load starts, so the next call with this wrapper
            // takes the following item.
            wrapper.index++
            if (nextAd is PangolinAdData) {
                PangolinSdkWrapper.loadAds(
                    wrapper.activity,
                    arrayListOf(nextAd),
                    PangolinRewardLoadListener(wrapper, nextAd, callback, ads)
                )
            } else if (nextAd is GDTAdData) {
                wrapper.gdtWrapper.load(
                    wrapper.activity,
                    arrayListOf(nextAd),
                    GdtRewardLoadListener(wrapper, nextAd, callback, ads)
                )
            } else if (nextAd is KsAdData) {
                KsAdManager.loadRewardAds(
                    wrapper.activity,
                    arrayListOf(nextAd),
                    KsRewardLoadListener(wrapper, nextAd, callback, ads)
                )
            } else if (nextAd is CLAdData) {
                // A CL ad needs no SDK load. It is stored under its id in both maps, and callback
                // runs right away. An item of none of the four types starts no load and does not
                // invoke callback.
                AdEventReporter.reportAdEvent(nextAd, "", CLAd.config.application, "")
                wrapper.loadedAds[nextAd.id] = nextAd
                wrapper.adsById[nextAd.id] = nextAd
                callback?.invoke()
            }
        }
    }
}
