/*
 * Supplies the LiveData that a switchMap follows for each trigger value. Kind 0 ignores the input
 * and returns the repository's fetchData("1") result. Any other kind starts a home page list
 * request with the input cast to an optional String and returns a new MutableLiveData handed to
 * that request's callback.
 */
package com.tormeren.duobao.ui.main.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.coin.MainListDataModel
import com.tormeren.duobao.repository.UnwrappedModelLiveDataCallback

class MainDataSwitchFunction(
    private val viewModel: MainDataViewModel,
    private val kind: Int
) : Function<Any?, LiveData<*>> {
    override fun apply(input: Any?): LiveData<*> {
        return when (kind) {
            0 -> {
                viewModel.repository.fetchData("1")
            }
            else -> {
                val data = MutableLiveData<MainListDataModel>()
                viewModel.repository.api.getHomePageList(input as String?)
                    .enqueue(UnwrappedModelLiveDataCallback(data))
                data
            }
        }
    }
}
