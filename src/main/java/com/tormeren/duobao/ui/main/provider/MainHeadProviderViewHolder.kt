/*
 * Prepares the header row of the main list by caching the banner pager, its indicator and the text
 * switcher, and by wiring the activity entry with a badge whose visibility comes from a stored
 * count. All of this setup runs once in init, so a recycled holder keeps the badge state it read
 * at construction until something changes activityBackground.
 */
package com.tormeren.duobao.ui.main.provider

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.ViewSwitcher
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.duobao.ui.SwitcherViewFactory
import com.tormeren.duobao.widget.AutoViewPager
import com.dratetia.support.shadowlayout.ShadowFrameLayout
import com.gewi.zcdzt.R
import com.viewpagerindicator.InfiniteIconPageIndicator
import app.prefs.UserInfoPrefs
import badge.BadgeBuilder
import badge.BadgeView
import android.view.View

class MainHeadProviderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val bannerPager: AutoViewPager = itemView.findViewById(R.id.main_fragment_banner)
    val bannerIndicator: InfiniteIconPageIndicator =
            itemView.findViewById(R.id.main_fragment_banner_indicator)
    val textSwitcher: ViewSwitcher = itemView.findViewById(R.id.text_switcher)
    val switcherLayout: ShadowFrameLayout = itemView.findViewById(R.id.switcher_layout)
    /**
     * This is a nullable var only so that init can fill it, and after construction it holds the
     * badge built there.
     */
    var activityBackground: BadgeView? = null

    init {
        val activityLayout: LinearLayout = itemView.findViewById(R.id.ll_activity)
        activityLayout.setOnClickListener(MainMenuClickListener.listEntry)
        val badgeBuilder = BadgeBuilder(view.context)
        badgeBuilder.bindTarget(activityLayout)
        badgeBuilder.setBadgeTextSize(6f, true)
        badgeBuilder.setBadgePadding(4f, true)
        badgeBuilder.stroke(Color.parseColor("#ffffff"), 2f, false)
        badgeBuilder.showShadow = false
        badgeBuilder.invalidate()
        badgeBuilder.setBadgeBackgroundColor(Color.parseColor("#F65348"))
        activityBackground = badgeBuilder
        // Show a dot badge while there are pending activities, otherwise hide it
        if (UserInfoPrefs.getIntValue(view.getContext(), UserInfoPrefs.PREFS_ACTIVITY_NUMBER) > 0) {
            activityBackground?.setBadgeNumber(-1)
        } else {
            activityBackground?.hide(false)
        }
        textSwitcher.setInAnimation(textSwitcher.context, R.anim.switcher_in_anim)
        textSwitcher.setOutAnimation(textSwitcher.context, R.anim.switcher_out_anim)
        // setFactory builds the switcher's two children right away through the factory, which
        // receives this holder.
        textSwitcher.setFactory(SwitcherViewFactory(this))
    }
}
