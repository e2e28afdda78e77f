package com.dratetia.support.ad.view

import ad.api.AdItem
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dratetia.support.ad.business.adapter.MixedAdBannerAdapterView

/**
 * A banner of ads laid over a page: shows the ads given to [setAds], with a height of [scale]
 * times its width, and releases them when the bound fragment is destroyed.
 */
class BannerAdView(context: Context) : MixedAdBannerAdapterView(context) {

    private var scale = 0f

    /** Height as a share of the width; 0 lets the ad decide. */
    fun setScale(scale: Float) {
        this.scale = scale
        requestLayout()
    }

    fun bindFragment(fragment: Fragment) {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) = adView.onPause()
            override fun onResume(owner: LifecycleOwner) = adView.onResume()
            override fun onDestroy(owner: LifecycleOwner) = release()
        })
    }

    fun setAds(ads: List<AdItem>) {
        adView.loadAds(ads)
        adView.show()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (scale > 0f) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((width * scale).toInt(), MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
