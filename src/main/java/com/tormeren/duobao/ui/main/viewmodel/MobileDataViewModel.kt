/*
 * Loads mobile traffic data through a string trigger that a kind 0 switch function turns into an
 * index request. Calling refresh is how the trigger gets its value.
 */
package com.tormeren.duobao.ui.main.viewmodel

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormeren.duobao.extra.arch.Transformations
import app.model.MobileTrafficModel
import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.repository.MobileDataRepository

class MobileDataViewModel(application: Application) : AndroidViewModel(application) {

    val repository by lazy(LazyThreadSafetyMode.NONE) { MobileDataRepository() }

    val mobileTrafficTrigger = MutableLiveData<String>()

    @Suppress("UNCHECKED_CAST")
    val mobileData: LiveData<MobileTrafficModel> = Transformations.switchMap(
        mobileTrafficTrigger as LiveData<Any?>,
        ViewModelSwitchFunction(this) as Function<Any?, LiveData<MobileTrafficModel>>
    )

    fun refresh() {
        // The open-app count becomes the request argument, so a count of 3 is sent as "3". Setting
        // value directly must happen on the main thread.
        mobileTrafficTrigger.value = AppPrefs.getOpenAppCount(getApplication<Application>()).toString()
    }

    override fun onCleared() {
        super.onCleared()
    }
}
