/*
 * Same trigger-to-list chain as the other list view models here, but queryTrigger carries a
 * String: each value is switch-mapped by a ViewModelSwitchFunction on this view model, and the
 * result feeds itemsResult through a ViewUpdateObserver.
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

class ListActivitiesViewModel(application: Application) : AndroidViewModel(application) {

    val repository = DuobaoRepository(application)
    val queryTrigger = MutableLiveData<String>()
    val itemsResult = MediatorLiveData<Items>()
    /**
     * Both start null and are not set anywhere in this class.
     */
    var pendingKey: String? = null
    var pendingValue: String? = null

    init {
        itemsResult.addSource(Transformations.switchMap(queryTrigger, ViewModelSwitchFunction(this)), ViewUpdateObserver(this))
    }
}
