package com.dratetia.support.ad.business.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * The bound service that keeps the native-ad cache alive while the app binds it
 * (MixAdCacheHelper.serviceConnection); the binder hands out the service itself.
 */
class MixedNormalService : Service() {

    inner class LocalBinder : Binder() {
        val service: MixedNormalService get() = this@MixedNormalService
    }

    private val binder = LocalBinder()

    override fun onBind(intent: Intent?): IBinder = binder
}
