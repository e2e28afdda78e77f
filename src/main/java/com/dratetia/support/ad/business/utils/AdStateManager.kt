package com.dratetia.support.ad.business.utils

import android.view.View

/**
 * State of the reward/full-screen video ad on screen, shared between the SDK listeners, the video
 * cache (click reports) and the app's misoperation guard (views made unclickable while it shows).
 */
object AdStateManager {
    /** SDK interaction type of the ad on screen (-1 unknown). */
    @JvmField var interactionType = -1
    /** 1 reward video, 2 full-screen video. */
    @JvmField var videoType = 0
    @JvmField var isShowing = false
    @JvmField var showingAdId: String? = null
    @JvmField var videoFinished = false
    @JvmField var isDeepLinkAppInstalled = false
    @JvmField var deepLinkPackageName: String? = null
    /** Called on each click of the ad on screen. */
    @JvmField var clickCallback: (() -> Unit)? = null
    @JvmField var clicksEnabled = true
    @JvmField var currentView: View? = null
    @JvmField val clickableViews = mutableListOf<View>()

    /** The ad is loaded and about to show: a new play starts. */
    fun onVideoReady() {
        videoFinished = false
    }

    fun onVideoFinish() {
        videoFinished = true
    }

    fun onAdClicked() {
        clickCallback?.invoke()
    }
}
