/*
 * Loads one interstitial ad from comma-separated ad ids, renders it through whichever ad network
 * the result belongs to, and later shows it. loadAd asks CLAd for ads. A mixed result goes to
 * loadNextAd, which tries its ads in order and falls through on failure. A single ad is loaded
 * once, with no fallback. Each per-network loader forwards events to adListener and stores its
 * wrapper in loadedAd once the ad is ready, and showAd picks its show call from the runtime type
 * of loadedAd.
 */
package com.dratetia.support.ad.business.wrapper

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import callback.InterstitialCallback
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.data.GdtInterstitialWrapper
import com.dratetia.support.ad.gdt.data.GdtLoadListener
import com.dratetia.support.ad.ks.data.KsAdData
import com.dratetia.support.ad.load.AdLoadCallback
import com.dratetia.support.ad.load.LoadStrategy
import com.dratetia.support.ad.mediation.data.MDAdData
import com.dratetia.support.ad.mediation.data.MDSDKFSVideoWrapper
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.pangolin.data.PangolinFullScreenVideoWrapper
import com.dratetia.support.clutils.utils.ActivityUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import ad.api.AdItem
import ad.api.MixedAd
import kotlin.jvm.internal.Ref
import ks.KsInterstitialWrapper
import ks.KsLoadListener
import mediation.MediationVideoLoadListener
import ad.callback.RenderAdListener
import app.ad.util.reportAuction

class InterstitialAdWrapper(val activity: Activity) {

    /**
     * Replaced on every loadAd call, so callbacks still running from an earlier load report to the
     * newest listener.
     */
    @JvmField
    var adListener: InterstitialCallback? = null
    /**
     * Holds whatever loader last reached success (GDT, Kuaishou or mediation wrapper, or a
     * TTFullScreenVideoAd); it stays null until then, and showAd does nothing while it is null or
     * of another type.
     */
    @JvmField
    var loadedAd: Any? = null

    // Tries the ads one after another until one renders, then reports the winner
    fun loadNextAd(ads: List<AdItem>, index: Int) {
        // Running past the end means every candidate failed, so onError fires once. For example,
        // with three ads the indexes 0, 1 and 2 are tried and index 3 ends the chain.
        if (index >= ads.size) {
            adListener?.onError()
            return
        }
        val ad = ads[index]
        // The per-ad outcome handler. Failure recurses with index + 1 from inside the network's
        // callback, so only one ad is in flight at a time.
        val checkFsData: (Boolean) -> Unit = { isLoadSuc ->
            if (isLoadSuc) {
                reportAuction(ad, ads)
            } else {
                loadNextAd(ads, index + 1)
            }
        }
        // Any type not listed is treated as a failure and skipped right away.
        when (ad) {
            is PangolinAdData -> {
                val config = TtInterstitialListener({ checkFsData(it) }, this)
                PangolinFullScreenVideoWrapper.load(activity, ad, config)
            }
            is GDTAdData -> {
                loadGdtAd(ad) { checkFsData(it) }
            }
            is KsAdData -> {
                loadKsAd(ad) { checkFsData(it) }
            }
            is MDAdData -> {
                loadMdAd(ad) { checkFsData(it) }
            }
            else -> {
                checkFsData.invoke(false)
            }
        }
    }

    fun loadAd(adId: String, listener: InterstitialCallback?) {
        adListener = listener
        if (TextUtils.isEmpty(adId)) {
            adListener?.onError()
            Log.e("", "adId is Empty")
            return
        }
        // For example, "a,b" splits into ["a","b"]; parts are not trimmed, so "a, b" gives " b".
        val adIds = adId.split(",").toTypedArray()
        if (adIds.isEmpty()) {
            adListener?.onError()
            Log.e("", "adId is Empty")
            return
        }
        CLAd.loadAds(adIds, object : AdLoadCallback {
            override fun onLoadStart() {
                adListener?.onError()
            }

            override fun onLoadSuccess(ads: List<AdItem>) {
                // If the activity is gone by the time results arrive, the result is dropped and no
                // listener method is called.
                if (ActivityUtils.isDestroyed(activity)) return
                val ad = ads[0]
                // A mixed result with a non-null inner list becomes the fallback chain; the return
                // leaves onLoadSuccess so the single-ad path below does not also run. A null inner
                // list falls through to that path.
                if (ad is MixedAd) {
                    val inners = ad.ads
                    inners?.let {
                        loadNextAd(it, 0)
                        return
                    }
                }
                // Success needs nothing here, because the loaders already forwarded onLoaded and
                // onRenderSuccess themselves; only failure has to be reported.
                val checkFsData: (Boolean) -> Unit = {
                    if (!it) {
                        adListener?.onError()
                    }
                }
                when (ad) {
                    is PangolinAdData -> {
                        val config =
                            TtInterstitialListener(checkFsData, this@InterstitialAdWrapper)
                        PangolinFullScreenVideoWrapper.load(activity, ad, config)
                    }
                    is GDTAdData -> {
                        loadGdtAd(ad, checkFsData)
                    }
                    is KsAdData -> {
                        loadKsAd(ad, checkFsData)
                    }
                    is MDAdData -> {
                        loadMdAd(ad, checkFsData)
                    }
                    else -> {
                        adListener?.onError()
                    }
                }
            }

            override fun onLoadFailed(adIds: Array<out String>?, adId: String?, throwable: Throwable?) {
                adListener?.onError()
            }
        }, LoadStrategy.NetworkStrategy, true)
    }

    /**
     * The result is reported only at onRenderSuccess, not onAdLoaded. loadedAd is set before
     * callback(true), so a showAd call made from the callback finds the ad.
     */
    fun loadGdtAd(adData: GDTAdData, callback: (Boolean) -> Unit) {
        val inter = GdtInterstitialWrapper(activity)
        val gdtInterstitialListener = object : RenderAdListener {
            override fun onAdLoaded() {
                adListener?.onLoaded()
            }

            override fun onShow() {
                adListener?.onShow()
            }

            override fun onClick() {
                adListener?.onClick()
            }

            override fun onClose() {
                adListener?.onClose()
            }

            override fun onRenderSuccess() {
                loadedAd = inter
                adListener?.onRenderSuccess()
                callback(true)
            }

            override fun onError(code: Int, message: String) {
                callback(false)
            }
        }
        inter.listener = gdtInterstitialListener
        val ad = adData.extraInfo
        // A missing extraInfo or bidding token becomes "", which selects the constructor without a
        // token.
        var token: String = ad?.gdtBidding?.token ?: ""
        val vob = VideoOption.Builder().build()
        // The load listener gets the holder now; the ad is put into it below
        val interstitial = Ref.ObjectRef<UnifiedInterstitialAD>()
        val loadListener = GdtLoadListener(gdtInterstitialListener, adData, inter, interstitial)
        if (token.isNotBlank()) {
            interstitial.element = UnifiedInterstitialAD(
                inter.activity,
                adData.posId,
                loadListener,
                null,
                token
            )
        } else {
            interstitial.element = UnifiedInterstitialAD(
                inter.activity,
                adData.posId,
                loadListener
            )
        }

        // The video option is applied before loadAD starts the request.
        interstitial.element.setVideoOption(vob)
        interstitial.element.loadAD()
    }

    /**
     * Follows the same flow as loadGdtAd. posId must parse as a Long; otherwise toLong throws
     * before any request is made.
     */
    fun loadKsAd(adData: KsAdData, callback: (Boolean) -> Unit) {
        val inter = KsInterstitialWrapper(activity)
        val ksInterstitialListener = object : RenderAdListener {
            override fun onAdLoaded() {
                adListener?.onLoaded()
            }

            override fun onShow() {
                adListener?.onShow()
            }

            override fun onClick() {
                adListener?.onClick()
            }

            override fun onClose() {
                adListener?.onClose()
            }

            override fun onRenderSuccess() {
                loadedAd = inter
                adListener?.onRenderSuccess()
                callback(true)
            }

            override fun onError(code: Int, message: String) {
                callback(false)
            }
        }
        inter.listener = ksInterstitialListener
        val scene = KsScene.Builder(adData.posId.toLong()).build()
        val loadManager = KsAdSDK.getLoadManager()
        // If the SDK returns no load manager, nothing is requested and neither callback nor
        // adListener is called.
        loadManager?.loadInterstitialAd(
            scene,
            KsLoadListener(adData, ksInterstitialListener, inter)
        )
    }

    /**
     * This network has no separate render step, so onAdLoaded reports onLoaded, onRenderSuccess
     * and success together. Video-complete and skip events are ignored.
     */
    fun loadMdAd(adData: MDAdData, callback: (Boolean) -> Unit) {
        val mdSDKWrapper = MDSDKFSVideoWrapper(activity)
        val listener = object : MediationVideoLoadListener {
            override fun onAdLoaded() {
                loadedAd = mdSDKWrapper
                adListener?.onLoaded()
                adListener?.onRenderSuccess()
                callback(true)
            }

            override fun onShow() {
                adListener?.onShow()
            }

            override fun onAdClick() {
                adListener?.onClick()
            }

            override fun onClose() {
                adListener?.onClose()
            }

            override fun onError(code: Int, message: String) {
                callback(false)
            }

            override fun onVideoComplete() {
            }

            override fun onSkippedVideo() {
            }

        }
        mdSDKWrapper.load(adData, listener)
    }

    /**
     * act, when given, takes precedence over the activity the ad was loaded with.
     */
    fun showAd(act: Activity?) {
        when (val ad = loadedAd) {
            is TTFullScreenVideoAd -> {
                ad.showFullScreenVideoAd(act ?: activity)
            }
            is GdtInterstitialWrapper -> {
                val activity: Activity = act ?: ad.activity
                // With a destroyed activity, nothing is shown and no callback fires.
                if (!ActivityUtils.isDestroyed(activity)) {
                    var isShow = false
                    if (ad.interstitialAd != null) {
                        ad.interstitialAd?.show(activity)
                        isShow = true
                    }
                    // isShow stays false only when the wrapper holds no interstitial. The error
                    // then goes through the wrapper's own RenderAdListener, which calls the load
                    // callback with false. In a fallback chain this starts loading the next ad;
                    // for a single ad it reports onError.
                    if (!isShow) {
                        ad.listener?.onError(-1, "加载失败")
                    }
                }
            }
            is KsInterstitialWrapper -> {
                val activity: Activity = act ?: ad.activity
                // Same guard and error path as the GDT branch, but the show call also passes the
                // wrapper's videoPlayConfig.
                if (!ActivityUtils.isDestroyed(activity)) {
                    var isShow = false
                    if (ad.interstitialAd != null) {
                        ad.interstitialAd?.showInterstitialAd(activity, ad.videoPlayConfig)
                        isShow = true
                    }
                    if (!isShow) {
                        ad.listener?.onError(-1, "加载失败")
                    }
                }
            }
            is MDSDKFSVideoWrapper -> {
                // Unlike the other wrapper branches, there is no destroyed-activity check here;
                // the activity is simply passed to the wrapper.
                ad.show(act ?: activity)
            }
        }
    }
}
