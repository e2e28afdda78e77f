/*
 * Ad container that adds loading and countdown bookkeeping on top of AdViewContainer. loadAds
 * passes the ids, current strategy and forceShow flag to AdLoader, with this container as both
 * view and callback. onDestroy cancels and clears every timer in counter and cancels loads tied to
 * this view. Subclasses supply ids, currentAd and onCountDownFinished.
 */
package com.dratetia.support.ad.view

import ad.api.AdItem
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.annotation.AttrRes
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.load.AdLoadCallback
import com.dratetia.support.ad.load.AdLoader
import com.dratetia.support.ad.load.LoadStrategy
import com.dratetia.support.ad.utils.AdCounter

/**
 * 带有广告加载功能的广告容器
 *
 */
abstract class AdLoaderViewContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int = 0) : AdViewContainer(context, attrs, defStyleAttr), AdLoadCallback {

    /**
     * 广告加载策略
     */
    var loadStrategy: LoadStrategy = LoadStrategy.NetworkStrategy

    /**
     * 强制要求显示广告
     */
    var forceShow: Boolean = false

    /**
     * 返回数据
     */
    val ads = mutableListOf<AdItem>()

    /**
     * 计数器
     */
    val counter by lazy(LazyThreadSafetyMode.NONE) {
        // The lazy initialization is unsynchronized, so concurrent first access from two threads
        // could build two counters.
        AdCounter(this@AdLoaderViewContainer::onCountDownFinished)
    }

    /**
     * 计数完成
     *
     */
    abstract fun onCountDownFinished(key: String)

    abstract override val currentAd : AdItem?

    abstract var ids: Array<String>

    /**
     * cacheFirst is always false here, and forceShow is passed as the preload flag.
     */
    fun loadAds(ids: Array<String>) {
        AdLoader
                .load(ids = ids
                        , strategy = this.loadStrategy
                        , cacheFirst = false
                        , preload = forceShow
                        , view = this
                        , listener = this)
    }

    /**
     * super.onDestroy removes the detector's listeners first. Reading counter here creates it if
     * it was never used.
     */
    override fun onDestroy() {
        super.onDestroy()
        for (timer in counter.timers.values) {
            timer.cancel()
            val message = "count cancel: " + timer.key
            if (CLAd.debug) {
                Log.i("CLAd", message, null)
            }
        }
        // Cleared only after every timer is cancelled, so no countdown is left running without a
        // reference.
        counter.timers.clear()
        AdLoader.cancelByView(this)
    }
}
