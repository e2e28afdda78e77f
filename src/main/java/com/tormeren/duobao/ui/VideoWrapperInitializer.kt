package com.tormeren.duobao.ui

import com.dratetia.support.ad.business.wrapper.MixedVideoWrapper
import java.util.Objects

/**
 * Being a function type, this can stand wherever a MixedVideoWrapper factory is expected.
 */
internal class VideoWrapperInitializer(private val holder: StabilityHolder) : () -> MixedVideoWrapper {

    // No wrapper can be created here; this always fails with a NullPointerException.
    override fun invoke(): MixedVideoWrapper {
        Objects.requireNonNull<Any>(null)
        throw NullPointerException()
    }
}
