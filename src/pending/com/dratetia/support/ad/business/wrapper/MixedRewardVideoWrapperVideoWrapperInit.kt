package com.dratetia.support.ad.business.wrapper

import java.util.Objects

internal class MixedRewardVideoWrapperVideoWrapperInit(outer: MixedRewardVideoWrapper) : () -> MixedRewardVideoPlayWrapper {
    override fun invoke(): MixedRewardVideoPlayWrapper {
        Objects.requireNonNull<Any?>(null)
        throw NullPointerException()
    }
}
