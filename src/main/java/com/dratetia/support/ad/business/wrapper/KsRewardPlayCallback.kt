/*
 * Turns Kuaishou ad events into AdCallback calls. onSuccess calls both success and onClose.
 * onAdLoad calls complete and marks the video finished. Show, close and destroy do nothing.
 */
package com.dratetia.support.ad.business.wrapper

import ad.callback.KsAdEventListener
import adlistener.AdCallback
import app.analytics.AnalyticsHelper
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.business.utils.AdStateManager

class KsRewardPlayCallback(private val listener: AdCallback, private val tag: String) : KsAdEventListener {
    override fun onAdShow() {
    }

    override fun onAdClick() {
        AdStateManager.onAdClicked()
    }

    override fun onAdClose() {
    }

    override fun onError() {
        listener.onError()
    }

    override fun onSuccess() {
        val ctx = CLAd.config.application
        AnalyticsHelper.trackEvent(ctx, "", "$tag")
        listener.success()
        // onAdClose is empty, so this is the only place the listener gets onClose.
        listener.onClose()
    }

    override fun onAdLoad() {
        // Completion is sent from onAdLoad here, unlike the GDT and Pangolin callbacks.
        listener.complete()
        AdStateManager.onVideoFinish()
    }

    override fun onAdDestroy() {
    }
}
