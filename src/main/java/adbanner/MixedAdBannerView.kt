/*
 * A carousel view that pages through a mixed list of ads and advances on its own. Ads arrive
 * either through updateAds, which replaces the whole adapter list, or through onAdsLoaded, which
 * merges by id. Both paths end in updateVisibility. That call hides the view when the adapter is
 * empty, records a show for the current ad when the view is on screen and at least STARTED, and
 * restarts the auto-scroll countdown. scheduleScroll posts scrollRunnable only when there is more
 * than one item; onPause removes it and onResume schedules it again.
 */
package adbanner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dratetia.support.ad.business.PageChangeListener
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.business.adapter.MixedAdBannerAdapter
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.utils.AdCounter
import com.dratetia.support.ad.view.AdBannerViewPager
import com.dratetia.support.ad.view.AdContainerView
import com.dratetia.support.ad.view.AdImageWrapperView
import ad.api.AdItem
import ad.api.MixedAd
import clicklistener.ClickDispatcher
import imageloader.CacheManager

/**
 * @Description: 轮播混合广告
 */
class MixedAdBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : AdContainerView(context, attrs, defStyleAttr) {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Assigned in init from the inflated layout, so the inflate call must come before
     * findViewById.
     */
    @JvmField val viewPager: AdBannerViewPager
    var scrollInterval = SCROLL_INTERVAL
    /**
     * The setter attaches a replacement adapter to the pager, but it does not run for this initial
     * value, so init attaches that one by hand.
     */
    var adapter = MixedAdBannerAdapter(this)
        set(value) {
            field = value
            viewPager.adapter = value
        }
    @JvmField val scrollRunnable = BannerAutoScrollTask(this)
    @JvmField var pausedAt = 0L
    @JvmField var resumedAt = 0L

    init {
        val pageChangeListener = PageChangeListener(this)
        LayoutInflater.from(context).inflate(R.layout.clad_mixed_banner_view, this)
        viewPager = findViewById(R.id.ad_marquee_viewpager)
        viewPager.adapter = adapter
        viewPager.setViewPagerScrollSpeed(VIEW_PAGER_SCROLL_DURATION)
        // With an id list of size 4, up to 4 pages on each side of the current one stay alive, so
        // pages are not recreated while the carousel cycles.
        if (ids.isNotEmpty()) {
            viewPager.offscreenPageLimit = ids.size
        }
        viewPager.setTouchListener(BannerPagerListener(this))
        viewPager.addOnPageChangeListener(pageChangeListener)
    }

    /**
     * 当前展示的广告
     */
    override fun getCurrentAd(): AdItem? {
        return adapter.getItem(viewPager.currentItem)
    }

    override fun updateVisibility() {
        if (adapter.count == 0) {
            if (visibility == VISIBLE) visibility = GONE
        } else {
            if (visibility == GONE) visibility = VISIBLE
        }

        // A show is counted only while the view is on screen and the lifecycle is at least
        // STARTED; otherwise this call just fixes visibility and scrolling.
        if (onScreenDetector.isOnScreen() &&
            lifecycleBinder.isAtLeast(Lifecycle.State.STARTED)
        ) {
            currentAd?.run {
                AdCounter.recordShow(counter, id)
            }
        }

        // Runs on every update, so each new ad list or load restarts the full countdown.
        scheduleScroll(scrollInterval)
    }

    override fun onPause() {
        super.onPause()
        removeCallbacks(scrollRunnable)
        pausedAt = System.currentTimeMillis()
    }

    override fun updateAds() {
        val list = ads
        // Existing page views are released before the items are swapped. An empty list clears the
        // pager but leaves the current visibility as it is.
        adapter.releaseViews()
        adapter.items.clear()
        adapter.items.addAll(list)
        adapter.notifyDataSetChanged()
        if (list.isNotEmpty()) {
            visibility = VISIBLE
            updateVisibility()
        }
    }

    override fun showFirstAd() {
        val adList = ads
        if (adList.isNullOrEmpty()) {
            return
        }
        // 平台广告和混合广告不在这里回调展示
        val ad = adList[0]
        @Suppress("DEPRECATION")
        if (ad !is GDTAdData && ad !is PangolinAdData && ad !is MixedAd) {
            ad.onShown(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.releaseViews()
        // This clears only what was posted to mainHandler; scrollRunnable goes through the view's
        // own postDelayed and is removed in onPause.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        scheduleScroll(scrollInterval)
        if (adapter.count > 0 && visibility == GONE) {
            visibility = VISIBLE
        }
    }

    /**
     * Does nothing below STARTED. With 0 or 1 items it turns pager scrolling off. Removing before
     * posting keeps at most one pending scrollRunnable, which with 3 items fires after the given
     * delay in ms, for example 5123.
     */
    fun scheduleScroll(delay: Long) {
        if (lifecycleBinder.isAtLeast(Lifecycle.State.STARTED)) {
            if (adapter.count > 1) {
                viewPager.canScroll = true
                removeCallbacks(scrollRunnable)
                postDelayed(scrollRunnable, delay)
            } else {
                viewPager.canScroll = false
            }
        }
    }

    /**
     * Merges by id. For example, items [A, B] with loaded [B', C] become [A, B', C]: B is replaced
     * in place, and C is appended and marks dataChanged, so the pager is notified.
     */
    override fun onAdsLoaded(ads: List<AdItem>) {
        var dataChanged = false
        ads.forEach { item ->
            val index = adapter.items.indexOfFirst { item.id == it.id }
            if (index != -1) {
                adapter.items[index] = item
            } else {
                adapter.items.add(item)
                dataChanged = true
            }
        }

        if (dataChanged) {
            adapter.notifyDataSetChanged()
        } else if (adapter.items.size == 1) {
            val view = adapter.primaryView
            if (view != null) {
                // 只有一条广告，不需要更新列表，只更新图片
                // 没有命中展示条件时，仍然调用 notifyDataSetChanged
                if (view.tag == "pangolin" || view.tag == "gdt") {
                    adapter.notifyDataSetChanged()
                } else {
                    if (view.findViewById<View>(R.id.banner_ad_wrapper) != null) {
                        val item = adapter.items[0]
                        CacheManager.with(view.context)
                            .load(item.slotId).run {
                                centerCrop()
                                diskCacheStrategy = DiskCacheStrategy.SOURCE
                                crossFade(1000)
                                into(view.findViewById<ImageView>(R.id.banner_image))
                            }
                        view.findViewById<AdImageWrapperView>(R.id.banner_ad_wrapper).bindAd(
                            3,
                            item
                        )
                        view.setOnClickListener(ClickDispatcher(item, adapter))
                    } else {
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
        updateVisibility()
        // This checks the view's whole ad list, not the loaded batch, so a single ad gets its show
        // callback after every load.
        if (this.ads.size == 1) {
            val ad = this.ads[0]
            @Suppress("DEPRECATION")
            if (ad !is GDTAdData && ad !is PangolinAdData && ad !is MixedAd) {
                ad.onShown(this)
            }
        }
    }

    companion object {

        /**
         * 轮播间隔时间
         */
        const val SCROLL_INTERVAL = 5123L

        const val VIEW_PAGER_SCROLL_DURATION = 800
    }
}
