package com.dratetia.support.ad.business.adapter

import ad.api.AdItem
import android.content.Context
import android.widget.FrameLayout
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.view.AdContainerView
import com.dratetia.support.ad.view.SingleAdView

/**
 * One page of an ad banner: shows one ad item through a [SingleAdView] at the banner's width.
 */
open class MixedAdBannerAdapterView(context: Context) : FrameLayout(context) {

    protected val adView = SingleAdView(context)

    init {
        addView(adView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows [item]; [bannerWidth] is in dp. The banner's own container is not needed here. */
    open fun bind(item: AdItem?, adContainer: AdContainerView?, bannerWidth: Int) {
        if (bannerWidth > 0) {
            layoutParams = (layoutParams ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)).also {
                it.width = (bannerWidth * resources.displayMetrics.density).toInt()
            }
        }
        if (item != null) {
            adView.loadAds(listOf(item))
            adView.show()
        }
    }

    /** Shows an ad that the GDT loader delivered after the page was bound. */
    fun showAd(data: GDTAdData?) {
        if (data != null) {
            adView.loadAds(listOf(data))
            adView.show()
        }
    }

    open fun release() {
        adView.onDestroy()
    }
}
