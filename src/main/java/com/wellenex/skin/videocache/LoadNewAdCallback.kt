/*
 * Function object that forwards each invoke() call to the wrapped lambda.
 */
package com.wellenex.skin.videocache

internal class LoadNewAdCallback(private val loadNewAd: () -> Unit) : () -> Unit {
    override fun invoke() {
        loadNewAd.invoke()
    }
}
