/*
 * When the observed lifecycle owner is destroyed, empties the shared full-screen ad pool on
 * FullScreenAdCache and drops its stored activity reference.
 */
package com.tormeren.duobao.ad.fs

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import fullscreen.FullScreenAdCache

/**
 * 生命周期监听器，当页面销毁时清除全屏广告缓存
 */
class FullScreenCacheObserver : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        FullScreenAdCache.adPool.clear()
        FullScreenAdCache.currentActivity = null
        FullScreenAdCache.adPool.clear()
    }
}
