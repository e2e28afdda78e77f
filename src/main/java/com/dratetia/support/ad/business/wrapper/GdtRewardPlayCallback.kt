/*
 * Turns GDT reward-video events into AdCallback calls. Success tracks tag as an analytics event
 * and then calls success. Clicks and video completion also notify AdStateManager. Ad show is
 * ignored.
 */
package com.dratetia.support.ad.business.wrapper

import adlistener.AdCallback
import app.analytics.AnalyticsHelper
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.business.utils.AdStateManager
import ad.gdt.GdtRewardListener

class GdtRewardPlayCallback(private val listener: AdCallback, val tag: String) : GdtRewardListener {
    override fun onSuccess() {
        val ctx = CLAd.config.application
        // The analytics context comes from the global CLAd config, not from an activity.
        AnalyticsHelper.trackEvent(ctx, "", "$tag")
        listener.success()
    }

    override fun onAdShow() {
    }

    override fun onError(message: String?) {
        listener.onError()
    }

    override fun onAdClick() {
        AdStateManager.onAdClicked()
    }

    override fun onVideoComplete() {
        // The listener hears about completion before AdStateManager marks the video finished.
        listener.complete()
        AdStateManager.onVideoFinish()
    }

    override fun onAdClose() {
        listener.onClose()
    }
}
