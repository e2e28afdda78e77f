/*
 * Starts the ad stack from the main activity in one fixed sequence. mainActInit uploads collected
 * data and loads remote config. It arranges for the reward and native ad caches to be filled both
 * now and once ValbeVia or the config callback fires, then ties interstitial and full-screen
 * preloading to the activity's lifecycle. Finally it configures and binds the native ad cache
 * service, requests a risk id and queues the expired-ad cleanup.
 */
package com.tormeren.duobao.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import cn.branonex.valbevia.ValbeVia
import cn.branonex.valbevia.feature.ValbeViaFacade
import com.tormeren.duobao.ad.fs.AdFullScreenClientInitCache
import com.tormeren.duobao.ad.interstital.AdInterstitalClientInitCache
import com.tormeren.duobao.ad.video.AdRewardClient
import config.ConfigCallback
import com.tormeren.duobao.utils.risk.DataCollectUtils
import com.tormeren.duobao.utils.risk.RiskInfo
import com.dratetia.support.ad.business.service.MixAdCacheHelper
import com.dratetia.support.ad.business.service.MixedNormalService
import config.ConfigManager
import ad.listener.AdViewHelper
import com.dratetia.support.ad.view.SimpleAdStateListener
import fullscreen.FullScreenAdCache
import app.interstitial.InterstitialAdManager
import app.ad.expiry.ExpiredAdCleaner
import android.os.AsyncTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 广告 SDK初始化类
 */
object SDKInitiator {
    private val initialized = AtomicBoolean(false)

    fun mainActInit(activity: Activity) {
        DataCollectUtils.uploadData()
        ConfigManager.getInstance().loadConfig(
            AppContext.getApplication(), "cladbandroid"
        )
        ValbeVia.initCallback = {
            GlobalScope.launch(Dispatchers.Main) {
                AdRewardClient.initCache(activity)
                AdViewHelper.initCache()
            }
        }
        var cfg = ConfigCallback {
            AdRewardClient.initCache(activity)
            AdViewHelper.initCache()
        }
        val manager = config.ConfigManager.getInstance()
        val context: Context = AppContext.getApplication()
        val appKey: String = "cladbandroid"
        // appKey is a non-empty literal, so the callback is always stored before loadConfig runs a
        // second time for the same key.
        if (!TextUtils.isEmpty(appKey)) {
            manager.callbacks.put(appKey, cfg)
            manager.loadConfig(context, appKey)
        }
        // Also runs at once, without waiting for either callback.
        AdRewardClient.initCache(activity)
        // Set before the matching preloadAds call, as is FullScreenAdCache.currentActivity below.
        InterstitialAdManager.currentActivity = activity
        (activity as LifecycleOwner).lifecycle.addObserver(AdInterstitalClientInitCache())
        InterstitialAdManager.preloadAds()
        FullScreenAdCache.currentActivity = activity
        activity.lifecycle.addObserver(AdFullScreenClientInitCache())
        FullScreenAdCache.preloadAds()
        //原生广告预加载及缓存初始化
        val cacheContext: Context = AppContext.getApplication()
        AdViewHelper.adId = ValbeViaFacade.getConfigValue("tzbwz_xxl_common")
        val cacheConfig = MixAdCacheHelper.CacheConfig()
        cacheConfig.timeoutMillis = 2000L
        cacheConfig.preload = true
        cacheConfig.addConfig(
            ValbeViaFacade.getConfigValue("tzbwz_xxl_common"), 10002,
            AdViewHelper.dialogWidth, AdViewHelper.getCacheCount(), true, false
        )
        val listener = SimpleAdStateListener()
        MixAdCacheHelper.cacheConfig = cacheConfig
        MixAdCacheHelper.listener = listener
        // Without a lifecycle, the service is bound with BIND_AUTO_CREATE and a bind failure is
        // only printed; a lifecycle-owning context uses bindWithLifecycle instead.
        if (cacheContext !is LifecycleOwner) {
            try {
                cacheContext.bindService(
                    Intent(cacheContext, MixedNormalService::class.java),
                    MixAdCacheHelper.serviceConnection,
                    Context.BIND_AUTO_CREATE
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            MixAdCacheHelper.bindWithLifecycle(cacheContext)
        }
        RiskInfo.getSmdid()
        // Ad materials kept longer than a day are dropped on each start.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(ExpiredAdCleaner(24 * 60 * 60L))
    }
}
