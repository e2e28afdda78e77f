package com.tormeren.duobao.app

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.app.Application
import app.location.LocationCache
import app.location.LocationService
import ad.baidu.BaiduAdLoader
import com.dratetia.support.ad.AdConfig
import cn.branonex.valbevia.feature.ValbeViaFacade
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.data.SdkAdLoader
import com.dratetia.support.push.CLPush
import com.tormeren.duobao.utils.LoginUtils
import com.tormeren.duobao.utils.risk.RiskInfo
import com.tormeren.duobao.service.CoinsAccumulationService
import com.wellenex.skin.ConfigsObserver

/**
 * The app's start-up that waits for the privacy consent: StartPageActivity calls it once the
 * consent is stored. It starts push, registers the SDK ad loader with CLAd, the permanent "coins accumulating" notification and a
 * location request, and has the remote config reloaded on unlock and the hot-start splash shown
 * (once per application).
 */
object AppInitManager {

    private var observing: Context? = null

    @JvmStatic
    fun init(context: Context) {
        ValbeViaFacade.init(context)
        skin.AgpSkinManager.application = context.applicationContext as Application
        CLPush.init(context)
        if (!CLAd.initialized) {
            val app = context.applicationContext as Application
            val ad = AdConfig.Builder()
            ad.application = app
            ad.appName = "Cladb"
            ad.cityCode = { LocationCache.getCityCode(app) }
            ad.token = { LoginUtils.getToken(app) ?: "" }
            ad.latitude = { LocationCache.getPrefs(app).getString("pre_location_lat", "") ?: "" }
            ad.longitude = { LocationCache.getPrefs(app).getString("pre_location_lng", "") ?: "" }
            ad.userId = { LoginUtils.getUid(app) ?: "" }
            ad.filterAllAd = { false }
            ad.clickAd = { _, _ -> }
            ad.statistic = { type, adId, spaceId, act -> AnalyticsHelper.eventCount(app, "AdCheck", "$type $adId $spaceId $act") }
            ad.smdid = { RiskInfo.getSmdid() }
            CLAd.init(ad.build())
        }
        CLAd.addAdProvider(SdkAdLoader())
        CLAd.addAdProvider(BaiduAdLoader())
        context.startService(Intent(context, CoinsAccumulationService::class.java))
        LocationService.startLocation(context, null)
        if (observing !== context.applicationContext) {
            observing = context.applicationContext
            val filter = IntentFilter(Intent.ACTION_SCREEN_ON)
            filter.addAction(Intent.ACTION_USER_PRESENT)
            context.applicationContext.registerReceiver(ConfigsObserver.receiver, filter)
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(HotSplashStarter())
        }
    }
}
