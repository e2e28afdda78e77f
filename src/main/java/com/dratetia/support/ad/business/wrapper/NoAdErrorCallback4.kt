/*
 * A callback that, when run, sends listener an error with code -1 and a fixed message.
 */
package com.dratetia.support.ad.business.wrapper

import adlistener.VideoAdCallback

internal class NoAdErrorCallback4(private val listener: VideoAdCallback) : () -> Unit {
    override fun invoke() = listener.onError(-1, "无有效广告！")
}
