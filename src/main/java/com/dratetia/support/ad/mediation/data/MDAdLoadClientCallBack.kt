/*
 * Wraps a load client as a no-argument function that, when called, runs the client's callback if
 * one is set.
 */
package com.dratetia.support.ad.mediation.data

/**
 * 通知客户端相关的回调
 */
internal class MDAdLoadClientCallBack(val client: MDAdLoadClient) : () -> Unit {

    override fun invoke() {
        notifyCallback()
    }

    fun notifyCallback() {
        client.callback?.invoke()
    }


}
