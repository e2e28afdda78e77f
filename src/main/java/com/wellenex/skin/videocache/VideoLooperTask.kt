/*
 * Cycles through video cache models on the main thread, loading them in batches and notifying a
 * LoopCallback when any is ready to show. start replaces the list and calls startTask, which
 * schedules the loop at once if a model is already ready; otherwise it loads a batch first and
 * retries after intervalSeconds. loadVideoAds and loopNext walk videoList from index, wrapping to
 * 0 past the end and flushing pendingAds to the listener. canLoad allows one batch load at a time,
 * and each Handler is cleared before every post.
 */
package com.wellenex.skin.videocache

import skin.AgpSkinManager
import ad.interaction.AdInteractionListener
import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.dratetia.support.clutils.utils.DeviceUtils
import config.ConfigManager

/**
 * VideoLooper 视频循环任务
 *
 */

class VideoLooperTask(val listener: LoopCallback) {

    /**
     * Position where the next batch load begins; advanced by the batch size and reset to 0 past
     * the end.
     */
    var index = 0

    val videoList = ArrayList<VideoCacheModel>()

    var startHandler = Handler(Looper.getMainLooper())

    var defaultHandler = Handler(Looper.getMainLooper())

    var loadHandler = Handler(Looper.getMainLooper())

    /**
     * Models not yet preloaded but with loadEnabled when their batch was requested; passed to
     * listener.showAd as a list, then cleared.
     */
    val pendingAds = mutableListOf<VideoCacheModel>()

    /**
     * False while a batch load is in flight, so a second loadVideoAds call returns early.
     */
    var canLoad = true

    /**
     * Set by startTask until a ready model is found; while true, loopNext does nothing.
     */
    var paused = false

    val intervalSeconds: Float
        get() {
            try {
                val application: Application = AgpSkinManager.application ?: throw Exception("should init application")
                val key = "ad_loop_interval_time_${DeviceUtils.getVersionName(application)}"
                return ConfigManager.getInstance().queryValue(AgpSkinManager.config?.channelId ?: "", key).takeIf { !it.isNullOrBlank() }?.toFloat() ?: ConfigManager.getInstance().queryValue(AgpSkinManager.config?.channelId ?: "", "ad_loop_interval_time").takeIf { !it.isNullOrBlank() }?.toFloat() ?: 1f
            } catch (e: Throwable) {
                // fall back to the default below
            }
            return 1f
        }

    val requestCount: Int
        get() {
            try {
                val application: Application = AgpSkinManager.application ?: throw Exception("should init application")
                val key = "ad_loop_req_count_${DeviceUtils.getVersionName(application)}"
                return ConfigManager.getInstance().queryValue(AgpSkinManager.config?.channelId ?: "", key).takeIf { !it.isNullOrBlank() }?.toInt() ?: ConfigManager.getInstance().queryValue(AgpSkinManager.config?.channelId ?: "", "ad_loop_req_count").takeIf { !it.isNullOrBlank() }?.toInt() ?: 3
            } catch (e: Throwable) {
                // fall back to the default below
            }
            return 3
        }

    /** Takes the models to loop over and starts loading them. */
    fun start(activity: Activity, models: List<VideoCacheModel>) {
        videoList.clear()
        videoList.addAll(models)
        index = 0
        startTask()
    }

    /** Shows the first ready model with [listener]; null if none is ready. */
    fun showVideo(listener: AdInteractionListener): VideoCacheModel? {
        // A model is ready only when preloaded, its cache is still valid and misoperationGuard is
        // off; the same test gates every branch below.
        val model = videoList.firstOrNull { it.preloaded && it.isCacheValid() && !it.misoperationGuard } ?: return null
        model.listener = listener
        return if (model.show()) model else null
    }

    fun startTask() {
        paused = true
        for (element in videoList) {
            if (element.preloaded && element.isCacheValid() && !element.misoperationGuard) {
                index = 0

                paused = false

                scheduleLoop()

                return
            }
        }

        loadVideoAds {
            for (element in videoList) {
                if (element.preloaded && element.isCacheValid() && !element.misoperationGuard) {

                    paused = false

                    index = 0

                    startHandler.removeCallbacksAndMessages(null)

                    listener.onStart()
                    //展示广告
                    listener.showAd(null, pendingAds)
                    pendingAds.clear()

                    scheduleLoop()

                    return@loadVideoAds
                }
            }

            // No model became ready: retry the whole start after intervalSeconds, e.g. 1.5 gives
            // 1500 ms.
            startHandler.removeCallbacksAndMessages(null)
            startHandler.postDelayed({
                startTask()
            }, (intervalSeconds * 1000).toLong())
        }
    }

    fun scheduleLoop() {
        // Keep looping only while at least one cached ad is ready
        var count = 0
        for (v in videoList) {
            if (v.preloaded && v.isCacheValid() && !v.misoperationGuard) {
                count++
            }
        }
        // One ready model is enough to post loopNext after VideoLoopSettings.loopDelaySeconds();
        // with none, looping stops here.
        val moreThanOne = count > 0
        if (moreThanOne) {
            loadHandler.removeCallbacksAndMessages(null)
            loadHandler.postDelayed({
                loopNext()
            }, VideoLoopSettings.loopDelaySeconds() * 1000L)
        }
    }

    fun loadVideoAds(onEnd: (() -> Unit)? = null) {
        if (videoList.isEmpty()) {
            // On an empty list, and below when canLoad is false, onEnd is not invoked, so callers'
            // retry posts are skipped.
            return
        }

        // Cancels a pending loopNext from scheduleLoop while this load runs.
        loadHandler.removeCallbacksAndMessages(null)

        if (!canLoad) return

        canLoad = false


        val wrapped: () -> Unit = {
            canLoad = true
            onEnd?.invoke()
        }


        // Past the end: flush queued models to the listener and wrap to the start first.
        if (index > videoList.size - 1) {
            listener.showAd(null, pendingAds)
            pendingAds.clear()
            index = 0
        }

        val earlyWarning = requestCount
        // Batch size is requestCount trimmed to the models left; e.g. 5 models, index 3,
        // requestCount 3 gives 3+3 > 4, so mul = 2 and indices 3 and 4 load.
        val mul = if (index + earlyWarning > videoList.size - 1) {
            videoList.size - index
        } else {
            requestCount
        }
        val multipleVideoApplyClient = MultipleVideoApplyClient()
        for (i in index until index + mul) {
            if (i > videoList.size - 1) {
                listener.showAd(null, pendingAds)
                pendingAds.clear()
                index = 0
                wrapped.invoke()
                return
            }

            multipleVideoApplyClient.addModel(videoList[i])

            if (!videoList[i].preloaded && videoList[i].loadEnabled) {
                pendingAds.add(videoList[i])
            }
        }

        // Empty or not, the result advances index past this batch and releases canLoad before
        // onEnd runs.
        multipleVideoApplyClient.loadMultipleVideo {
            if (it.isNullOrEmpty()) {
                index += mul
                wrapped.invoke()
                return@loadMultipleVideo
            }

            index += mul
            wrapped.invoke()
        }
    }

    fun loopNext() {
        if (paused) return

        // After a full pass, deliver the queued models, restart at 0 and check again later.
        if (index > videoList.size - 1) {
            listener.showAd(null, pendingAds)
            pendingAds.clear()

            var startIndex = 0

            index = startIndex

            defaultHandler.removeCallbacksAndMessages(null)
            defaultHandler.postDelayed({
                loopNext()
            }, (intervalSeconds * 1000).toLong())
        } else {

            loadVideoAds {
                // Once the batch finishes, any ready model restarts the cycle with onStart and the
                // queued list; otherwise loopNext is retried.
                for (videoCacheModel in videoList) {
                    if (videoCacheModel.preloaded && videoCacheModel.isCacheValid() && !videoCacheModel.misoperationGuard) {
                        index = 0

                        defaultHandler.removeCallbacksAndMessages(null)
                        //start showAd
                        listener.onStart()
                        listener.showAd(null, pendingAds)
                        pendingAds.clear()

                        scheduleLoop()

                        return@loadVideoAds
                    }
                }

                defaultHandler.removeCallbacksAndMessages(null)
                defaultHandler.postDelayed({
                    loopNext()
                }, (intervalSeconds * 1000).toLong())
            }
        }
    }

    interface LoopCallback {
        fun showAd(
            adId: String?,
            list: List<VideoCacheModel>? = null,
            autoPlay: Boolean = false
        )

        fun onStart()
    }
}
