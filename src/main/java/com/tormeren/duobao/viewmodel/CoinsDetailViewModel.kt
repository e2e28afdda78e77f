/*
 * Backs a list screen: each Unit set on queryTrigger goes through switchMap with a
 * ViewModelSwitchFunction built on this view model, and the LiveData that comes out is the only
 * source of itemsResult, handled by a ViewUpdateObserver also built on this view model.
 */
package com.tormeren.duobao.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.tormeren.duobao.extra.arch.Transformations
import com.tormeren.duobao.repository.DuobaoRepository
import com.tormeren.duobao.ui.main.viewmodel.ViewModelSwitchFunction
import com.dratetia.libraries.clui.multitype.Items
import app.model.markers.ViewUpdateObserver

class CoinsDetailViewModel(application: Application) : AndroidViewModel(application) {

    val repository = DuobaoRepository(application)
    val queryTrigger = MutableLiveData<Unit>()
    val itemsResult = MediatorLiveData<Items>()
    var pendingKey: String? = null
    var pendingValue: String? = null

    init {
        // MediatorLiveData observes an added source only while itemsResult itself has an active
        // observer.
        itemsResult.addSource(Transformations.switchMap(queryTrigger, ViewModelSwitchFunction(this)), ViewUpdateObserver(this))
    }
}
