package com.tormeren.duobao.ui.main

import android.graphics.Color
import androidx.arch.core.util.Function
import androidx.lifecycle.MutableLiveData

class MainTabMapFunction(val viewModel: MainActivityViewModel, private val type: Int) :
    Function<Any, Any> {

    /**
     * Type 0 maps a selected tab index to the index to show; any other type maps a tab index to
     * status-bar LiveData.
     */
    override fun apply(input: Any?): Any? {
        return when (type) {
            0 -> {
                // Needs a non-null Int input and non-null tabs, or this throws. A tab with
                // isFragment false keeps previousTab shown instead.
                if (viewModel.tabs!![input as Int].isFragment) {
                    input
                } else {
                    viewModel.previousTab
                }
            }
            else -> {
                val tab = input as Int?
                val statusBarData =
                    if (viewModel.tabs != null) {
                        // Only tab index 4 gets a transparent status bar. Null tabs yield LiveData
                        // holding null.
                        if (tab != null && tab == 4) {
                            StatusBarData(Color.TRANSPARENT, true)
                        } else {
                            StatusBarData(-1, false)
                        }
                    } else {
                        null
                    }
                MutableLiveData<StatusBarData>().apply { value = statusBarData }
            }
        }
    }
}
