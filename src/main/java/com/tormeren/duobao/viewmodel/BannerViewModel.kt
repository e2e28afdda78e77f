/*
 * Turns a banner request into observable data: requestBanners stores its string in bannerTrigger,
 * and banners is switch-mapped from that trigger by a ViewModelSwitchFunction that is handed this
 * view model.
 */
package com.tormeren.duobao.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormeren.duobao.extra.arch.Transformations
import app.coin.MainHeadModel
import com.tormeren.duobao.repository.MainDataRepository
import com.tormeren.duobao.ui.main.viewmodel.ViewModelSwitchFunction

class BannerViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Lazy with NONE mode, so it is created on first read without any locking.
     */
    val repository: MainDataRepository by lazy(LazyThreadSafetyMode.NONE) { MainDataRepository() }
    val bannerTrigger = MutableLiveData<String>()
    val banners: LiveData<MainHeadModel> = Transformations.switchMap(bannerTrigger, ViewModelSwitchFunction(this))

    fun requestBanners(dtu: String?) {
        this@BannerViewModel.bannerTrigger.value = dtu
    }
}
