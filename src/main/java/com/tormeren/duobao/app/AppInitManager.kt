package com.tormeren.duobao.app

import android.content.Context
import android.content.Intent
import app.location.LocationService
import com.dratetia.support.push.CLPush
import com.tormeren.duobao.service.CoinsAccumulationService

/**
 * The app's start-up that waits for the privacy consent: StartPageActivity calls it once the
 * consent is stored. It starts push, the permanent "coins accumulating" notification and a
 * location request.
 */
object AppInitManager {

    @JvmStatic
    fun init(context: Context) {
        CLPush.init(context)
        context.startService(Intent(context, CoinsAccumulationService::class.java))
        LocationService.startLocation(context, null)
    }
}
