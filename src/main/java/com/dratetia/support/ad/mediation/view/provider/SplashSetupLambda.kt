/*
 * Function object holding a splash provider, item, splash ad and container; invoking it creates a
 * GMAdSlotSplash builder, uses none of the held values, and ends by throwing NullPointerException.
 */
package com.dratetia.support.ad.mediation.view.provider

import ad.api.AdItem
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash
import com.dratetia.support.ad.view.AdViewContainer

internal class SplashSetupLambda(
    var outer: MDSplashProvider,
    private val data: AdItem,
    private val splashAd: GMSplashAd,
    private val container: AdViewContainer
) : () -> Unit {

    override fun invoke() {
        GMAdSlotSplash.Builder()
        // 此处总会抛出空指针异常
        throw NullPointerException()
    }
}
