/*
 * Builds one TabInfo per TabData entry in init, holding the tag, the fragment class and no
 * arguments. Badge views are kept in the parallel tabItems list. setTabText hides a badge on null
 * or empty text, and otherwise sets it when the tab has a custom view.
 */
package com.tormeren.duobao.ui.main.review

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import badge.BadgeView
import com.tormeren.duobao.ui.main.TabData
import com.google.android.material.tabs.TabLayout

class TabManager(val activity: AppCompatActivity, val containerId: Int, val tabLayout: TabLayout?, val tabData: List<TabData>) {
    var currentTab: TabInfo? = null
    var tabs: MutableList<TabInfo> = ArrayList()
    var tabItems: MutableList<BadgeView> = ArrayList()

    fun setTabText(position: Int, text: String?) {
        // Bounds are checked against tabs, but tabItems is the list indexed, so it must hold at
        // least as many entries as tabs.
        if (position >= tabs.size || position < 0) return
        if (text == null || text.isEmpty()) {
            tabItems[position].hide(false)
        } else {
            // tabLayout must be non-null here, or the !! throws.
            val tab = tabLayout!!.getTabAt(position)
            if (tab != null && tab.customView != null) {
                tabItems[position].setBadgeText(text)
            }
        }
    }

    class TabInfo(val tag: String, val clazz: Class<*>, val args: Bundle?) {
        var fragment: Fragment? = null

    }

    init {
        for (data in tabData) {
            val fragmentTab = TabInfo(data.tag, data.fragment, null)
            tabs.add(fragmentTab)
        }
    }
}
