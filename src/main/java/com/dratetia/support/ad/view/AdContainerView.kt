package com.dratetia.support.ad.view

import ad.api.AdItem
import android.content.Context
import android.util.AttributeSet

/**
 * Ad view that loads the ads of its zone ids and shows them: setting ids starts a load, the
 * loaded items replace the held ones (onAdsChanged), and with autoRefresh a finished display timer
 * loads the ids again.
 */
abstract class AdContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AdLoaderViewContainer(context, attrs, defStyleAttr) {

    override var ids: Array<String> = emptyArray()
        set(value) {
            field = value
            // Loads here rather than through refresh(), which a subclass may turn into a re-render
            reload()
        }

    /** Reload when a display timer of the shown ad ends. */
    var autoRefresh = true

    /** True while the items of a load are being put in place. */
    var loadingAll = false

    override val currentAd: AdItem?
        get() = ads.firstOrNull()

    /** Drops the held items. */
    open fun clear() {
        ads.clear()
    }

    /** Called before a load of the ids starts. */
    open fun prepare() {
        stateListener?.onAdLoadStart()
    }

    /** Loads the ads of the ids again. */
    open fun refresh() {
        reload()
    }

    private fun reload() {
        if (ids.isNotEmpty()) {
            prepare()
            loadAds(ids)
        }
    }

    /** Puts the loaded items in place of the held ones and shows them. */
    open fun loadAds(ads: List<AdItem>) {
        this.ads.clear()
        this.ads.addAll(ads)
        loadingAll = false
        onAdsChanged(this.ads)
        show()
    }

    /** Tells the listener which item now shows. */
    open fun show() {
        stateListener?.onAdLoaded(currentAd)
    }

    open fun onAdsChanged(ads: List<AdItem>) {
    }

    override fun onCountDownFinished(key: String) {
        if (autoRefresh) refresh()
    }

    override fun onLoadStart() {
    }

    override fun onLoadSuccess(adItemList: List<AdItem>) {
        stateListener?.onAdLoadSuccess()
        loadAds(adItemList.toList())
    }

    override fun onLoadFailed(errorCodeList: Array<out String>?, message: String?, throwable: Throwable?) {
        loadingAll = false
        stateListener?.onAdLoadFail()
    }
}
