/*
 * Holds the main screen's tab state. tabParam is the selected index, and both the selected-tab
 * stream and the current tab's data are derived from it by lookup in tabs. selectTab ignores null,
 * -1, out-of-range and unchanged indices, remembers the previous index, and posts the new one.
 * Observers therefore see the change asynchronously on the main thread.
 */
package com.tormeren.duobao.ui.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

class MainActivityViewModel(app: Application) : AndroidViewModel(app) {
    val refreshEvent = MutableLiveData<Unit>()
    var previousTab: Int? = null
    val tabParam = MutableLiveData<Int>()
    val tabList = MutableLiveData<List<TabData>>()
    val selectedTab: LiveData<Int> = tabParam.map { index ->
        index
    }
    val currentTabData: LiveData<TabData?> = tabParam.switchMap { index ->
        val liveData = MutableLiveData<TabData?>()
        liveData.value = tabs.getOrNull(index)
        liveData
    }
    var tabData = MediatorLiveData<TabData?>()
    /**
     * Must be assigned before selectTab is called or currentTabData is observed, because both read
     * it.
     */
    lateinit var tabs: List<TabData>

    fun selectTab(tabIndex: Int?) {
        if (tabIndex != null && tabIndex > tabs.size - 1) {
            return
        }
        if (tabIndex != -1 && tabIndex != null && tabParam.value != tabIndex) {
            previousTab = tabParam.value
            tabParam.postValue(tabIndex)
        }
    }
}
