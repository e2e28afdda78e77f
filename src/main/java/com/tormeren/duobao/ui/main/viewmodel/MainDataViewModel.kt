/*
 * Exposes head and list data as switchMap results over two trigger LiveData. Each value set on a
 * trigger makes MainDataSwitchFunction start a new load, and the output then follows only the
 * newest source.
 */
package com.tormeren.duobao.ui.main.viewmodel

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.coin.MainHeadModel
import app.coin.MainListDataModel
import com.tormeren.duobao.repository.MainDataRepository

class MainDataViewModel(
    app: Application
) : AndroidViewModel(app) {

    /**
     * Built on first access without locking, and the switch functions reach it only when a trigger
     * fires.
     */
    val repository by lazy(LazyThreadSafetyMode.NONE) { MainDataRepository() }

    val listTrigger = MutableLiveData<String>()
    val headTrigger = MutableLiveData<Unit>()

    /**
     * These casts are unchecked because of erasure, so kind 0 must really yield MainHeadModel
     * data, or observers fail with a ClassCastException when they read it.
     */
    @Suppress("UNCHECKED_CAST")
    val headData: LiveData<MainHeadModel> = (headTrigger as LiveData<Any?>).switchMap(
        (MainDataSwitchFunction(this, 0) as Function<Any?, LiveData<MainHeadModel>>)::apply
    )

    @Suppress("UNCHECKED_CAST")
    val listData: LiveData<MainListDataModel> = (listTrigger as LiveData<Any?>).switchMap(
        (MainDataSwitchFunction(this, 1) as Function<Any?, LiveData<MainListDataModel>>)::apply
    )
}
