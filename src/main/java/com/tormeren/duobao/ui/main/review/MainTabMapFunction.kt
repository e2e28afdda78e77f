/*
 * Maps tab-related LiveData values for ViewMainActivityViewModel: type 0 turns a tab index into
 * the index to select, any other type wraps status bar data in a new MutableLiveData.
 */
package com.tormeren.duobao.ui.main.review

import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData
import com.tormeren.duobao.ui.main.StatusBarData

class MainTabMapFunction(@JvmField val viewModel: ViewMainActivityViewModel, @JvmField val type: Int) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? {
        when (type) {
            0 -> {
                val index = input as Int
                // Only fragment-backed tabs become selected; otherwise previousTab is returned and
                // the selection stays put.
                if (viewModel.tabs[index].isFragment) {
                    return index
                }
                return viewModel.previousTab
            }
        }
        input as Int?
        // tabs is lateinit; no status bar data until it has been set
        val tabsInitialized = try {
            viewModel.tabs
            true
        } catch (e: UninitializedPropertyAccessException) {
            false
        }
        val result = if (tabsInitialized) {
            when (input) {
                // Tab 4 yields StatusBarData(0, true); every other index, null included, yields
                // StatusBarData(-1, false).
                4 -> StatusBarData(0, true)
                else -> StatusBarData(-1, false)
            }
        } else {
            null
        }
        val data = MutableLiveData<StatusBarData?>()
        data.value = result
        return data
    }
}
