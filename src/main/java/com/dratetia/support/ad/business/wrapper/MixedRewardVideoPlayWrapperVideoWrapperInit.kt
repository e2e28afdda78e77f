/*
 * A no-argument function object typed to return a MixedVideoWrapper, built from a
 * MixedRewardVideoPlayWrapper that it does not keep.
 */
package com.dratetia.support.ad.business.wrapper

internal class MixedRewardVideoPlayWrapperVideoWrapperInit(outer: MixedRewardVideoPlayWrapper) : () -> MixedVideoWrapper {
    override fun invoke(): MixedVideoWrapper = throw NullPointerException()
}
