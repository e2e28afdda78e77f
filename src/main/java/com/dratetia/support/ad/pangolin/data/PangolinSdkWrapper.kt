package com.dratetia.support.ad.pangolin.data

import android.app.Activity
import android.content.Context
import app.ad.callback.RewardVideoAdListener
import app.ad.callback.SplashAdListener
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.TTSplashAd

/** Loads Pangolin splash and reward-video ads for server items; results come as maps by item key. */
object PangolinSdkWrapper {
    private const val SPLASH_TIMEOUT_MS = 3500

    /** Loads one splash ad sized width x height px; the map is keyed by the item's splashKey and empty on failure. */
    fun load(context: Context, data: PangolinAdData, width: Int, height: Int, listener: SplashAdListener) {
        val slot = AdSlot.Builder()
            .setCodeId(data.codeId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(width, height)
            .build()
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(slot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) {
                listener.onAdsLoaded(emptyMap<String, TTSplashAd>())
            }

            override fun onTimeout() {
                listener.onAdsLoaded(emptyMap<String, TTSplashAd>())
            }

            override fun onSplashAdLoad(ad: TTSplashAd?) {
                listener.onAdsLoaded(if (ad == null) emptyMap() else mapOf(data.splashKey to ad))
            }
        }, SPLASH_TIMEOUT_MS)
    }

    /**
     * Loads a reward video for each item; once every request has answered, the listener gets the
     * ads that filled, keyed by item id.
     */
    fun loadAds(activity: Activity, ads: List<PangolinAdData>, listener: RewardVideoAdListener) {
        if (ads.isEmpty()) {
            listener.onAdsLoaded(emptyMap<String, TTRewardVideoAd>())
            return
        }
        val loaded = LinkedHashMap<String, TTRewardVideoAd>()
        var pending = ads.size
        val native = TTAdSdk.getAdManager().createAdNative(activity)
        for (data in ads) {
            val slot = AdSlot.Builder().setCodeId(data.codeId).setSupportDeepLink(true).setAdCount(1).build()
            native.loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) = done()

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    if (ad != null) loaded[data.id] = ad
                    done()
                }

                override fun onRewardVideoCached() {}

                private fun done() {
                    if (--pending == 0) listener.onAdsLoaded(loaded)
                }
            })
        }
    }
}
