package com.dratetia.support.ad.view

import ad.api.AdItem

/** Events of an own (server) video ad played by AdViewHelper.showCLAd. */
interface AdCallbackListener {
    fun onShow()
    fun onClick()
    fun onVideoComplete()
    fun onSuccess()
    fun onSkip()
    fun onError()
    fun onAdClosed(ad: AdItem)
}
