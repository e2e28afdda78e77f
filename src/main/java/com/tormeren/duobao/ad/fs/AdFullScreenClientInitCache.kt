package com.tormeren.duobao.ad.fs

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import fullscreen.FullScreenAdCache

/** Ties the full-screen video cache to the screen that loaded it: the cache lets go of that screen. */
class AdFullScreenClientInitCache : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        if (FullScreenAdCache.currentActivity === owner) {
            FullScreenAdCache.currentActivity = null
        }
    }
}
