/*
 * Turns a list of ad items into ViewPager banner pages, each a MixedAdBannerAdapterView bound to
 * the shared ad container at bannerWidth. With two or more items the pager reports a near-endless
 * count and positions wrap onto items by modulo, so swiping keeps cycling. Live pages are tracked
 * until destroyed, so releaseViews can release them.
 */
package com.dratetia.support.ad.business.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import ad.api.AdItem
import com.dratetia.support.ad.view.AdContainerView
import com.dratetia.support.clutils.utils.DimensionUtils

open class MixedAdBannerAdapter(
    private val adContainer: AdContainerView,
    bannerWidth: Int = DimensionUtils.pxToDp(adContainer.context.resources.displayMetrics.widthPixels.toFloat())
) : PagerAdapter() {

    private var primaryView: View? = null
    @JvmField protected val bannerWidth: Int
    /**
     * Pages currently alive: instantiateItem adds to it, destroyItem removes from it, releaseViews
     * walks it.
     */
    private val views: MutableList<MixedAdBannerAdapterView> = ArrayList()
    val items: MutableList<AdItem> = ArrayList()
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    init {
        this.bannerWidth = bannerWidth
    }

    /**
     * Releases every view created by this adapter
     */
    fun releaseViews() {
        for (view in views) view.release()
    }

    /**
     * Subclasses override this to supply their own page view.
     */
    open fun createItemView(item: AdItem?, context: Context): MixedAdBannerAdapterView {
        val view = MixedAdBannerAdapterView(context)
        view.bind(item, adContainer, bannerWidth)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is MixedAdBannerAdapterView) {
            // Released and untracked before removal, so a later releaseViews skips it.
            obj.release()
            views.remove(obj)
        }
        if (obj is View) {
            container.removeView(obj)
        }
    }

    fun getItem(position: Int): AdItem? {
        // Wraps by modulo: with 3 items, position 7 maps to 7 % 3 = 1; an empty list gives -1,
        // which fails the range check and returns null.
        val p = if (items.isNotEmpty()) position % items.size else -1
        return if (p in 0..count) items[p] else null
    }

    override fun getCount(): Int {
        return when {
            items.isEmpty() -> {
                0
            }
            items.size == 1 -> {
                1
            }
            else -> {
                Integer.MAX_VALUE
            }
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = getItem(position)
        val context = container.context
        val view: MixedAdBannerAdapterView = createItemView(item, context)
        container.addView(view)
        views.add(view)
        return view
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        primaryView = if (obj is View) obj else null
    }

    override fun getItemPosition(obj: Any): Int {
        // Marking every page gone makes notifyDataSetChanged rebuild all pages, so edits to items
        // show.
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the added view itself, so each page is its own key.
        return view === obj
    }
}
