/*
 * Feeds each Int frame of a ValueAnimator into one of three targets, chosen by the constructor
 * used: a header's data text, a TabLayout's horizontal scroll, or a View's top edge. The
 * constructor fixes mode and target together. onAnimationUpdate casts target according to mode, so
 * the animator must emit Int values.
 */
package com.tormeren.duobao.ui.main.provider

import android.animation.ValueAnimator
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.dratetia.support.ad.view.UndergroundDrawable

class CoinsUpdateListener : ValueAnimator.AnimatorUpdateListener {

    val mode: Int

    val target: Any


    constructor(tabLayout: TabLayout) : super() {
        this.mode = 1
        this.target = tabLayout
    }

    constructor(header: MainMobileHeadProvider) : super() {
        this.mode = 0
        this.target = header
    }

    constructor(view: View) : super() {
        this.mode = 2
        this.target = view
    }

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (mode) {
            0 -> {
                val header = target as MainMobileHeadProvider
                // If the header has no view holder or data view yet, the frame is skipped and
                // nothing is written.
                val dataView = header.viewHolder?.dataView
                if (dataView != null) {
                    val count = valueAnimator.animatedValue as Int
                    dataView.text = count.toString()
                }
            }
            1 -> (target as TabLayout).scrollTo(valueAnimator.animatedValue as Int, 0)
            else -> {
                val view = target as View
                val top = valueAnimator.animatedValue as Int
                view.top = top
                if (view.background is UndergroundDrawable) {
                    val drawable = view.background as UndergroundDrawable
                    // The offset is written only when it differs from the new top.
                    if (drawable.offset != top) {
                        drawable.offset = top
                    }
                }
            }
        }
    }

}
