package com.dratetia.support.ad.business.wrapper

import adlistener.AdCallback
import app.analytics.AnalyticsHelper
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.business.utils.AdStateManager
import gdtcallback.GdtRewardPlayListener

class GdtRewardPlayCallback(private val listener: AdCallback, val tag: String) : GdtRewardPlayListener {
    override fun onSuccess() {
        val ctx = CLAd.instance.config.context
        AnalyticsHelper.trackEvent(ctx, "", "$tag")
        listener.success()
    }

    override fun onAdShow() {
    }

    override fun onError(message: String) {
        listener.onError()
    }

    override fun onAdClick() {
        AdStateManager.markClicked()
    }

    override fun onComplete() {
        listener.complete()
        AdStateManager.markFinished()
    }

    override fun onAdClose() {
        listener.onClose()
    }
}
