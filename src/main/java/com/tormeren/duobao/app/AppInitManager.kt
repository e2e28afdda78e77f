package com.tormeren.duobao.app

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.location.LocationService
import cn.branonex.valbevia.feature.ValbeViaFacade
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.data.SdkAdLoader
import com.dratetia.support.push.CLPush
import com.tormeren.duobao.service.CoinsAccumulationService
import com.wellenex.skin.ConfigsObserver

/**
 * The app's start-up that waits for the privacy consent: StartPageActivity calls it once the
 * consent is stored. It starts push, registers the SDK ad loader with CLAd, the permanent "coins accumulating" notification and a
 * location request, and has the remote config reloaded on unlock (once per application).
 */
object AppInitManager {

    private var observing: Context? = null

    @JvmStatic
    fun init(context: Context) {
        ValbeViaFacade.init(context)
        CLPush.init(context)
        CLAd.addAdProvider(SdkAdLoader())
        context.startService(Intent(context, CoinsAccumulationService::class.java))
        LocationService.startLocation(context, null)
        if (observing !== context.applicationContext) {
            observing = context.applicationContext
            val filter = IntentFilter(Intent.ACTION_SCREEN_ON)
            filter.addAction(Intent.ACTION_USER_PRESENT)
            context.applicationContext.registerReceiver(ConfigsObserver.receiver, filter)
        }
    }
}
