/*
 * Ties a SingleAdView's teardown to a lifecycle: when the owner reaches onDestroy, the wrapped
 * view's own onDestroy is called.
 */
package com.tormeren.duobao.ad.info

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.dratetia.support.ad.view.SingleAdView

internal class AdViewLifecycleObserver(private val view: SingleAdView) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        (view as? SingleAdView)?.onDestroy()
    }
}
