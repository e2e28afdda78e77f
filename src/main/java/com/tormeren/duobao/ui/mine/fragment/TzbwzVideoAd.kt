/*
 * Plays a full-screen video before a withdrawal, only when FullScreenAdCache has a live current
 * activity. A pooled ad is taken from the front of the pool and shown with no withdrawal callback
 * here; otherwise a MixedVideoWrapper loads one and its FullScreenAdCallback calls
 * requestWithdraw.
 */
package com.tormeren.duobao.ui.mine.fragment

import fullscreen.FullScreenAdCache
import fullscreen.FullScreenAdCallback

import cn.branonex.valbevia.feature.ValbeViaFacade

import com.dratetia.support.ad.business.wrapper.MixedVideoWrapper
import com.dratetia.support.clutils.utils.ActivityUtils

fun showTzbwzVideoAd(draw: FragmentRedCurrencyDraw) {
    val act =
        if (FullScreenAdCache.currentActivity == null || ActivityUtils.isActivityDead(FullScreenAdCache.activity)) null else FullScreenAdCache.currentActivity
    act?.let { a ->
        if (FullScreenAdCache.adPool.isNotEmpty()) {
            val ad = FullScreenAdCache.adPool.removeAt(0)
            ad.showAd(ValbeViaFacade.getConfigValue("tzbwz_qpsp_common"))
        } else {
            val fullScreenAd = MixedVideoWrapper(a)
            fullScreenAd.loadVideoAd(ValbeViaFacade.getConfigValue("tzbwz_qpsp_common"),
                FullScreenAdCallback(callback = {
                    draw.requestWithdraw()
                }, fullScreenAd))
        }
    }
}
