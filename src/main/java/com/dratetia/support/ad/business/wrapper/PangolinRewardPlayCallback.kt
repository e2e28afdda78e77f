/*
 * Turns Pangolin reward-video events into AdCallback calls. Success tracks tag as an analytics
 * event and then calls success. Close and error are forwarded. Clicks notify AdStateManager.
 * Skipping and onAdPrepared both mark the video finished.
 */
package com.dratetia.support.ad.business.wrapper

import adlistener.AdCallback
import app.analytics.AnalyticsHelper
import ttcallback.AdEventListener
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.business.utils.AdStateManager

class PangolinRewardPlayCallback(private val listener: AdCallback, private val tag: String) : AdEventListener {
    override fun onSuccess() {
        val ctx = CLAd.config.application
        AnalyticsHelper.trackEvent(ctx, "", "$tag")
        listener.success()
    }

    override fun onAdShow() {
    }

    override fun onAdClose() {
        listener.onClose()
    }

    override fun onError() {
        listener.onError()
    }

    override fun onAdSkip() {
        // A skip marks the video finished but sends no complete to the listener.
        AdStateManager.onVideoFinish()
    }

    override fun onAdPrepared() {
        // Completion is sent from onAdPrepared, before AdStateManager marks the video finished.
        listener.complete()
        AdStateManager.onVideoFinish()
    }

    override fun onAdClick() {
        AdStateManager.onAdClicked()
    }
}
