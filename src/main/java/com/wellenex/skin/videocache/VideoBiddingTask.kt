package com.wellenex.skin.videocache

import ad.interaction.AdInteractionListener
import android.app.Activity
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.load.LoadStrategy

/**
 * The bidding reward-video cache: ads of the bidding zone [adId], kept sorted by bid price
 * (BiddingPriceLoadCallback), each valid for [cacheDuration] ms.
 */
class VideoBiddingTask {
    var adId: String = ""
        private set
    var activity: Activity? = null
        private set
    var cacheDuration: Long = 30 * 60 * 1000L
        private set

    /** Loaded bidding caches, highest price first. */
    val biddingModels = mutableListOf<VideoCacheModel>()

    val videoList: List<VideoCacheModel>
        get() = biddingModels

    fun start(cacheDuration: Long, activity: Activity, adId: String) {
        this.cacheDuration = cacheDuration
        this.activity = activity
        this.adId = adId
    }

    /** Drops the caches that are no longer usable. */
    fun init() {
        biddingModels.removeAll {
            it.releaseExpired()
            !it.preloaded || !it.isCacheValid()
        }
    }

    /** Asks the ad server for the bidding zone's ads; each one loaded joins the caches. */
    fun startBiddingPrice() {
        val ids = adId.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        if (ids.isEmpty() || activity == null) return
        CLAd.loadAds(ids.toTypedArray(), BiddingPriceLoadCallback(this), LoadStrategy.NetworkStrategy, true)
    }

    /** Shows the best ready cache with [listener] and then calls [onShown]; null if none is ready. */
    fun showVideo(listener: AdInteractionListener, onShown: () -> Unit): VideoCacheModel? {
        val model = biddingModels.firstOrNull { it.preloaded && it.isCacheValid() } ?: return null
        model.listener = listener
        model.onClosed = { biddingModels.remove(model) }
        if (!model.show()) return null
        onShown()
        return model
    }
}
