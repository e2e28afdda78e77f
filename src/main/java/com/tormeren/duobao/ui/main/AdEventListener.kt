/*
 * Reports ad clicks and exposures to analytics, and fires a one-shot callback when the ad content
 * is ready. Event labels end with the type of the reward entry stored under the app-start key in
 * the reward cache, or with 0 when that key is absent. Readiness is gated by the helper's
 * destroyed flag, which this listener also sets. So the callback runs at most once per helper, and
 * never after destroy.
 */
package com.tormeren.duobao.ui.main

import reward.RewardCache
import reward.RewardEntry
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.app.AppContext
import com.dratetia.support.ad.view.SimpleAdStateListener
import ad.api.AdItem

class AdEventListener(private val helper: AdInfoViewHelper, private val callback: (() -> Unit)?) : SimpleAdStateListener() {
    override fun onAdClicked(ad: AdItem) {
        if (RewardCache.getInstance().entries.containsKey("type_source_app_start")) {
            AnalyticsHelper.onEvent(AppContext.getContext(), "fhb_hacker_ads",
                "广告点击_" + (RewardCache.getInstance().entries["type_source_app_start"] as RewardEntry).type
            )
        } else {
            AnalyticsHelper.onEvent(
                AppContext.getContext(),
                "fhb_hacker_ads",
                "广告点击_0"
            )
        }
    }

    override fun onAdExposure(ad: AdItem) {
        if (RewardCache.getInstance().entries.containsKey("type_source_app_start")) {
            AnalyticsHelper.onEvent(AppContext.getContext(), "fhb_hacker_ads",
                "广告曝光_" + (RewardCache.getInstance().entries["type_source_app_start"] as RewardEntry).type
            )
        } else {
            AnalyticsHelper.onEvent(
                AppContext.getContext(),
                "fhb_hacker_ads",
                "广告曝光_0"
            )
        }
    }

    override fun onContentReady() {
        // The flag is set before the callback runs, so a second ready event cannot run the
        // callback again.
        if (!helper.destroyed) {
            helper.destroyed = true
            callback?.invoke()
        }
    }
}
