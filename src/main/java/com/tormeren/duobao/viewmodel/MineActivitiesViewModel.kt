/*
 * Routes each String put on queryTrigger through switchMap with a ViewModelSwitchFunction on this
 * view model into itemsResult via a ViewUpdateObserver, and also keeps screen state that lives as
 * long as the view model.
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

class MineActivitiesViewModel(application: Application) : AndroidViewModel(application) {

    val repository = DuobaoRepository(application)
    val queryTrigger = MutableLiveData<String>()
    val itemsResult = MediatorLiveData<Items>()
    /**
     * Starts at -1, below any zero-based index.
     */
    var selectedIndex = -1
    /**
     * False until some caller sets it.
     */
    var loaded = false
    var pendingKey: String? = null
    var pendingValue: String? = null

    init {
        itemsResult.addSource(Transformations.switchMap(queryTrigger, ViewModelSwitchFunction(this)), ViewUpdateObserver(this))
    }
}
