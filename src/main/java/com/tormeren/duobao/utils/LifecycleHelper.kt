package com.tormeren.duobao.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Tells [destroyListener] when the owner (an activity or fragment) is destroyed, then lets go of it. */
class LifecycleHelper(owner: LifecycleOwner) : DefaultLifecycleObserver {

    interface DestroyListener {
        fun onDestroy()
    }

    @JvmField
    var destroyListener: DestroyListener? = null

    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        destroyListener?.onDestroy()
    }
}
