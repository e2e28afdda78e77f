/*
 * Handles page changes on a MixedAdBannerView. It resets the resume time and updates the counter.
 * Only while the banner is on screen and visible, it fires exposure for the selected item and
 * records its id. Mixed groups check their last ad, GDT and Pangolin items are shown only when
 * tagged "current_fail_view", and any other item is always shown.
 */
package com.dratetia.support.ad.business

import adbanner.MixedAdBannerView
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.pangolin.data.PangolinAdData
import com.dratetia.support.ad.utils.record
import ad.api.MixedAd

class MixedAdBannerPageChangeListener(private val banner: MixedAdBannerView) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        // The timestamp and counter update run even when the banner is hidden.
        banner.lastResumeTime = System.currentTimeMillis()
        banner.counter.update()
        if (banner.onScreenDetector.isOnScreen && banner.getVisibility() == View.VISIBLE) {
            val data = banner.getAdapter().getItem(position)
            if (data is MixedAd) {
                val adDataList = data.ads
                if (adDataList != null && adDataList.isNotEmpty()) {
                    // Only the last entry of a mixed group is checked for the fail tag, and the
                    // group's adId is what gets recorded.
                    val tailData = adDataList[adDataList.size - 1]

                    if (tailData.tag == "current_fail_view") {
                        tailData.onShown(banner)
                    }
                }
                banner.counter.record(data.adId)
            } else if (data is PangolinAdData) {
                if (data.tag == "current_fail_view") {
                    data.onShown(banner)
                }
                banner.counter.record(data.id)
            } else if (data is GDTAdData) {
                if (data.tag == "current_fail_view") {
                    data.onShown(banner)
                }
                banner.counter.record(data.id)
            } else if (data != null) {
                if (data !is GDTAdData && data !is PangolinAdData && data !is MixedAd) {
                    // 曝光
                    data.onShown(banner)
                }
                banner.counter.record(data.id)
            }
        }
    }
}
