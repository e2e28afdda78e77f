/*
 * Wires a Unit queryTrigger through switchMap with a ViewModelSwitchFunction on this view model
 * into itemsResult, which a ViewUpdateObserver on this view model handles; the public gson and
 * repository are reachable from that function since it receives the whole view model.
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
import com.google.gson.Gson
import app.model.markers.ViewUpdateObserver

class MessageViewModel(application: Application) : AndroidViewModel(application) {

    val repository = DuobaoRepository(application)
    /**
     * One Gson instance per view model, created with default settings.
     */
    val gson = Gson()
    val queryTrigger = MutableLiveData<Unit>()
    val itemsResult = MediatorLiveData<Items>()
    var pendingKey: String? = null
    var pendingValue: String? = null

    init {
        itemsResult.addSource(Transformations.switchMap(queryTrigger, ViewModelSwitchFunction(this)), ViewUpdateObserver(this))
    }
}
