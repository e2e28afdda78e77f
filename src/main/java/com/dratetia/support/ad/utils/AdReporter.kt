package com.dratetia.support.ad.utils

import ad.api.AdItem
import app.analytics.AnalyticsHelper
import com.dratetia.support.ad.CLAd

/** Per-SDK request and fill report of an ad item (event ads_sdk_report, label "<step>_<ad id>"). */
object AdReporter {

    fun reportRequest(data: AdItem) {
        track("request", data)
    }

    fun reportResult(data: AdItem, success: Boolean) {
        track(if (success) "fill" else "nofill", data)
    }

    private fun track(step: String, data: AdItem) {
        if (!CLAd.initialized) return
        AnalyticsHelper.trackEvent(CLAd.config.application, "ads_sdk_report", "${step}_${data.id}")
    }
}
