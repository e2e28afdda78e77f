/*
 * Forwards the owner's ON_DESTROY event to an optional DestroyListener.
 */
package com.tormeren.duobao.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class LifecycleHelper(lifecycleOwner: LifecycleOwner) {

    interface DestroyListener {
        fun onDestroy()

    }

    @JvmField
    var destroyListener: DestroyListener? = null

    init {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory() {
                if (destroyListener != null) {
                    destroyListener!!.onDestroy()
                }
            }

        }
        )
    }

}
