/*
 * Holds the main screen's selected-tab state so it survives configuration changes. selectTab
 * validates an index and posts it to tabParam. tabIndexLive passes that value on to the activity's
 * observer.
 */
package com.tormeren.duobao.ui.main.review

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.tormeren.duobao.ui.main.TabData

class ViewMainActivityViewModel(app: Application) : AndroidViewModel(app) {

    var previousTab: Int? = null
    val tabParam = MutableLiveData<Int>()
    val tabRefresh = MutableLiveData<Unit>()
    val tabItemsLiveData = MutableLiveData<List<TabData>>()
    lateinit var tabs: List<TabData>

    /**
     * Mirrors tabParam unchanged; it only emits while observed.
     */
    val tabIndexLive: LiveData<Int> = tabParam.map {
        return@map it
    }

    val tabItemLive = tabParam.switchMap {
        val liveData = MediatorLiveData<TabManager.TabInfo?>()
        return@switchMap liveData
    }

    val tabMediator = MediatorLiveData<Int>()

    /**
     * Ignores null, -1 and any index past the last tab; with three tabs, selectTab(3) returns at
     * the first check. An index equal to the current value posts nothing. postValue delivers on
     * the main thread later, so value and previousTab lag until then.
     */
    fun selectTab(tabIndex: Int?) {
        if (tabIndex != null && tabIndex > tabs.size - 1) {
            return
        }
        if (tabIndex == -1 || tabIndex == null) return
        if (tabParam.value.let { it == null || it != tabIndex }) {
            previousTab = tabParam.value
            tabParam.postValue(tabIndex)
        }
    }
}
