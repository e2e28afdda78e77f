package com.wellenex.skin.videocache

import ad.interaction.AdInteractionListener
import android.app.Activity

/**
 * The normal reward-video caches: loads the models that hold no ad, one after another, and shows
 * the first ready one; a closed video loads the caches again.
 */
class VideoNormalTask(private val callback: VideoNormalTaskCallback) {

    interface VideoNormalTaskCallback {
        /** Model [curId] filled; [tmpProviderIds] are all models ready now. */
        fun onCacheLoaded(curId: String, tmpProviderIds: List<VideoCacheModel>?, isUseAdapter: Boolean)

        /** A pass ended with no model ready. */
        fun onQueueEmpty()

        /** A pass ended: time to ask for bidding prices. */
        fun startBidding()

        /** A shown video was closed. */
        fun onFinished()
    }

    val videoList = ArrayList<VideoCacheModel>()

    /** False while a loading pass runs. */
    var canLoad = true
        private set

    fun start(activity: Activity, models: List<VideoCacheModel>) {
        videoList.clear()
        videoList.addAll(models)
        loadAd()
    }

    /** Loads, in order, every model that is not ready. */
    fun loadAd() {
        if (!canLoad) return
        canLoad = false
        loadFrom(0)
    }

    /** A reward video is cached and ready to show. */
    val isLoaded: Boolean
        get() = videoList.any { ready(it) }

    private fun ready(model: VideoCacheModel) = model.preloaded && model.isCacheValid() && !model.misoperationGuard

    private fun loadFrom(index: Int) {
        val next = (index until videoList.size).firstOrNull { !ready(videoList[it]) && videoList[it].loadEnabled }
        if (next == null) {
            canLoad = true
            if (videoList.none { ready(it) }) callback.onQueueEmpty()
            callback.startBidding()
            return
        }
        val model = videoList[next]
        model.preload { ok ->
            if (ok) callback.onCacheLoaded(model.adId, videoList.filter { ready(it) }, false)
            loadFrom(next + 1)
        }
    }

    /** Shows the first ready model with [listener]; null if none is ready. */
    fun showVideo(listener: AdInteractionListener): VideoCacheModel? {
        val model = videoList.firstOrNull { ready(it) } ?: return null
        model.listener = listener
        model.onClosed = {
            loadAd()
            callback.onFinished()
        }
        return if (model.show()) model else null
    }
}
