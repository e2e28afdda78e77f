/*
 * Builds the main screen's tab bar and tracks a badge per tab. The constructor turns the TabData
 * list into TabEntry records, dropping the "tab2" entry whenever the FeatureFlags check for the
 * activity returns true. Each addTab call inflates a custom tab view, appends it to the TabLayout
 * and appends a matching badge. badgeViewList therefore grows in addTab call order, and
 * updateBadge addresses badges by that same index.
 */
package com.tormeren.duobao.ui.main

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import badge.BadgeBuilder
import badge.BadgeView
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.utils.ViewInflater
import com.tormeren.duobao.widget.servicehelper.RoundDividerBgView
import com.gewi.zcdzt.R
import com.google.android.material.tabs.TabLayout

/**
 * 主页Tab帮助类
 */
class MainTabHelper(
    val activity: AppCompatActivity,
    val containerId: Int,
    val tabLayout: TabLayout,
    val iconTab: ImageView,
    val dividerBgView: RoundDividerBgView,
    val tabList: MutableList<TabData>
) {

    /**
     * Filled once by init in tabList order; entries carry no arguments and no fragment instance
     * yet.
     */
    var tabEntries: MutableList<TabEntry> = mutableListOf()
    var currentEntry: TabEntry? = null
    /**
     * Index i holds the badge made by the i-th addTab call, so it matches tab position only if
     * tabs are added in order.
     */
    var badgeViewList: MutableList<BadgeView> = mutableListOf()
    /**
     * updateBadge hides a badge for "-1" at once only when its index is listed here; nothing in
     * this class adds to it.
     */
    var badgeViewIndex: MutableList<Int> = mutableListOf()

    init {
        tabList.forEach { tabData ->
            if (FeatureFlags.isReviewEnabled(activity)) {
                if (tabData.tag != "tab2") tabEntries.add(
                    TabEntry(tabData.tag, tabData.fragment, null)
                )
            } else {
                tabEntries.add(TabEntry(tabData.tag, tabData.fragment, null))
            }
        }
    }

    /**
     * Example: with three entries, updateBadge(1, "5") writes "5" on badge 1 if tab 1 has a custom
     * view, and updateBadge(1, "") hides badge 1.
     */
    fun updateBadge(index: Int, num: String?) {
        if (num == "-1") {
            for (tabIndex in badgeViewIndex) {
                if (index == tabIndex) {
                    badgeViewList[index].hide(false)
                    return
                }
            }
        }
        if (index < tabEntries.size && index >= 0 && num != null && num.isNotEmpty()) {

            if (index < tabEntries.size && index >= 0 && num != "-1") {
                val tabAt = tabLayout.getTabAt(index)
                if (tabAt != null) {
                    if (tabAt.customView != null) {
                        badgeViewList[index].setBadgeText(num)
                    }
                }
            } else {
                // Reached only for "-1" when the index was not found in badgeViewIndex.
                badgeViewList[index].setBadgeNumber(-1)
            }
        } else if (index in badgeViewList.indices) {
            // Covers null or empty text and indexes outside tabEntries; the indices check keeps
            // the list lookup in range.
            badgeViewList[index].hide(false)
        }
    }

    fun addTab(tab: TabData) {
        // 创建自定义tab View
        val customView = ViewInflater.inflate(tabLayout, R.layout.row_tab_indicator, false)
        val icon = customView.findViewById<ImageView>(R.id.icon)
        val flIcon = customView.findViewById<View>(R.id.fl_icon)
        icon.setImageResource(tab.icon)
        // 创建Tab并设置文本和图标
        val tabLay = tabLayout.newTab().setCustomView(customView).setText(tab.title)
        tabLayout.addTab(tabLay)

        // Posting defers the runnable until the view is laid out, so its screen position and size
        // are real.
        if (tab.tag == "tab4") {
            customView.post(ViewActionRunnable(customView, 0))
        }

        // 创建BadgeView
        val badgeBuilder = BadgeBuilder(customView.context)
        // The badge hangs on the icon frame, not the whole tab, and sits at its top-start corner
        // with a white 2-unit stroke.
        badgeBuilder.bindTarget(flIcon)
        badgeBuilder.setBadgeTextSize(8f, true)
        badgeBuilder.setBadgePadding(4f, true)
        badgeBuilder.showShadow = false
        badgeBuilder.invalidate()
        badgeBuilder.setGravityOffset(2f, true)
        badgeBuilder.setBadgeGravity(Gravity.TOP or Gravity.START)
        badgeBuilder.stroke(Color.parseColor("#ffffff"), 2f, false)
        badgeBuilder.setBadgeBackgroundColor(Color.parseColor("#F65348"))
        badgeViewList.add(badgeBuilder)
    }

    /**
     * Ties a tab tag to its fragment class; fragment stays null until something outside this class
     * sets it.
     */
    class TabEntry(
        val tag: String,
        val clazz: Class<out Fragment>,
        val args: Bundle?
    ) {
        var fragment: Fragment? = null
    }
}
