/*
 * Refreshes the helper's ad view, then posts itself back onto that view with a delay, so each run
 * schedules the next one.
 */
package com.tormeren.duobao.ui.main

class RefreshAdCallback(private val helper: AdInfoViewHelper) : () -> Unit {
    override fun invoke() {
        refreshAd()
    }

    private fun refreshAd() {
        helper.adView.refresh()
        helper.adView.postWithDelay(10, this)
    }
}
