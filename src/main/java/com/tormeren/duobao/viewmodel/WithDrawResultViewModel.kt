/*
 * Keeps the same query chain as the list view models beside it: a String on queryTrigger is
 * switch-mapped by a ViewModelSwitchFunction on this view model, and the LiveData it yields is the
 * one source of itemsResult, observed through a ViewUpdateObserver.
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

class WithDrawResultViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built eagerly in the constructor with the application, unlike the lazy repositories of other
     * view models here.
     */
    val repository = DuobaoRepository(application)
    val queryTrigger = MutableLiveData<String>()
    val itemsResult = MediatorLiveData<Items>()
    var pendingKey: String? = null
    var pendingValue: String? = null

    init {
        itemsResult.addSource(Transformations.switchMap(queryTrigger, ViewModelSwitchFunction(this)), ViewUpdateObserver(this))
    }
}
