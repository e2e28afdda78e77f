package com.dratetia.support.ad.mediation.data

import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback

/**
 * Runs GroMore loads once the mediation config is ready: at once if it is, else when
 * configCallback fires (an owner unregisters configCallback when it is destroyed).
 */
class MDAdLoadClient {
    private val pending = mutableListOf<() -> Unit>()

    /** The client's callback; MDAdLoadClientCallBack runs it. */
    var callback: (() -> Unit)? = null

    val configCallback: GMSettingConfigCallback = object : GMSettingConfigCallback {
        override fun configLoad() {
            GMMediationAdSdk.unregisterConfigCallback(this)
            val loads = pending.toList()
            pending.clear()
            loads.forEach { it() }
        }
    }

    fun load(block: () -> Unit) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            block()
        } else {
            if (pending.isEmpty()) GMMediationAdSdk.registerConfigCallback(configCallback)
            pending.add(block)
        }
    }
}
