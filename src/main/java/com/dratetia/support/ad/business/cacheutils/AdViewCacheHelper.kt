package com.dratetia.support.ad.business.cacheutils

import android.app.Activity
import android.content.Context
import android.view.View
import com.dratetia.support.ad.view.SingleAdView

/**
 * The native ad views a web page preloaded, by ad id, so the page can show them later at a
 * position it names; and the close action to enable once a shown ad is clicked.
 */
class AdViewCacheHelper(activity: Activity) {
    val context: Context = activity

    val viewCache: MutableList<Pair<String, SingleAdView>> = ArrayList()

    var enableCloseAction: (() -> Unit)? = null

    fun getView(adId: String): SingleAdView? = viewCache.firstOrNull { it.first == adId }?.second

    /** Width and height in px of the view laid out at its set width. */
    fun getAdSize(view: SingleAdView): Pair<Int, Int> {
        val width = view.layoutParams?.width ?: 0
        val widthSpec = if (width > 0) View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return Pair(view.measuredWidth, view.measuredHeight)
    }
}
