/*
 * Turns an AbstractAdAdapter into a ViewPager adapter that loops without end when there are two or
 * more ads, and also supplies indicator sizes and counts through DividerMetrics. Virtual page
 * positions map to ad indexes by modulo. Each page gets a new view from createView, which bindView
 * then fills. The view most recently made primary is kept in currentView.
 */
package com.dratetia.support.ad.adapter

import ad.banner3.AbstractAdAdapter
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import widget.divider.DividerMetrics

class AdBannerViewPagerAdapter(var adAdapter: AbstractAdAdapter) : PagerAdapter(), DividerMetrics {

    var currentView: View? = null

    override fun getDividerSize(pos: Int): Int {
        // Every indicator gets the same size, adAdapter.indicatorDrawable, whatever pos is.
        return adAdapter.indicatorDrawable
    }

    override fun getDividerCount(): Int {
        // When enabled, even a single ad shows an indicator; otherwise zero or one ad gives no
        // indicators.
        return when {
            adAdapter.enabled -> adAdapter.getCount()
            adAdapter.getCount() <= 1 -> 0
            else -> adAdapter.getCount()
        }
    }

    /**
     * Maps a virtual page to an ad index, so with 3 ads page 7 gives 1; returns -1 when there are
     * no ads.
     */
    fun getRealPosition(position: Int): Int {
        return if (adAdapter.getCount() > 0) {
            position % adAdapter.getCount()
        } else -1
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return when {
            // Int.MAX_VALUE pages let the pager keep scrolling while the modulo repeats the ads; a
            // single ad gets one non-looping page.
            adAdapter.getCount() > 1 -> Int.MAX_VALUE
            adAdapter.getCount() == 1 -> 1
            else -> 0
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val c = getRealPosition(position)
        // View type 0 is always requested, so every page is built the same way.
        val view = adAdapter.createView(container, 0)
        adAdapter.bindView(view, c)
        (view.parent as? ViewGroup)?.removeView(view)
        // The view is detached from any earlier parent first, because addView throws if the child
        // already has a parent.
        container.addView(view)
        return view
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        currentView = `object` as? View
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page.
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
