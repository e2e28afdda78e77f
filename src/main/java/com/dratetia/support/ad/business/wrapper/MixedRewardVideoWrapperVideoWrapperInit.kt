/*
 * A no-argument function object typed to return a MixedRewardVideoPlayWrapper, built from a
 * MixedVideoWrapper that it does not keep.
 */
package com.dratetia.support.ad.business.wrapper

import java.util.Objects

internal class MixedRewardVideoWrapperVideoWrapperInit(outer: MixedVideoWrapper) : () -> MixedRewardVideoPlayWrapper {
    override fun invoke(): MixedRewardVideoPlayWrapper {
        Objects.requireNonNull<Any?>(null)
        throw NullPointerException()
    }
}
