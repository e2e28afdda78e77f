package com.dratetia.support.ad.view

import ad.api.AdItem

/**
 * What an ad container reports while it loads and shows ads. Every event has an empty default, so
 * a listener overrides only what it needs. onContentReady is the one "rendered" event: the ad's
 * content (SDK view or own image) is in the container.
 */
interface AdStateListener {
    fun onAdLoadStart() {}

    fun onAdLoadSuccess() {}

    fun onAdLoadFail() {}

    /** The server answered with no ad for the ids. */
    fun onNoAd() {}

    /** An ad item was placed in the container. */
    fun onAdLoaded(ad: AdItem?) {}

    fun onContentReady() {}

    fun onAdExposure(ad: AdItem) {}

    fun onAdClicked(ad: AdItem) {}

    fun onAdClosed(ad: AdItem) {}

    fun onDownloadStarted() {}

    fun onVideoStart() {}

    fun onVideoComplete() {}

    fun onAdSkip() {}

    fun onAdTimeRecord() {}

    fun onAdPangolinCheck() {}

    fun onAdStarted(ad: AdItem?) {}

    fun onAdFinished(ad: AdItem?) {}

    fun onAdPaused() {}

    fun onAdResumed() {}

    fun onAdEnded() {}

    fun onAdDismissed() {}

    fun onPangolinAdEnded() {}
}
