/*
 * Forwards the ad SDK's dislike choice (position and value) to the provider's onDislike handler,
 * if one is set; show, cancel and the enforce flag are ignored.
 */
package com.dratetia.support.ad.pangolin.view.provider

import com.bytedance.sdk.openadsdk.TTAdDislike

class PangolinBannerDislikeCallback(
        private val provider: PangolinBannerProvider
) : TTAdDislike.DislikeInteractionCallback {

    override fun onShow() {}

    override fun onSelected(position: Int, value: String, enforce: Boolean) {
        provider.onDislike?.invoke(position, value)
    }

    override fun onCancel() {}
}
