/*
 * Keeps a pool of preloaded interstitial ads and loads one on demand when the pool is empty.
 * preloadAds tops the pool up through currentActivity, and a wrapper joins adPool only after it
 * renders. showAd takes the oldest pooled wrapper and stores the caller's callback in
 * endCallbacks. That wrapper's close or error handler then runs the callback.
 */
package app.interstitial

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import callback.InterstitialCallback
import cn.branonex.valbevia.feature.ValbeViaFacade
import com.dratetia.support.ad.business.wrapper.InterstitialAdWrapper
import com.dratetia.support.clutils.utils.ActivityUtils

@SuppressLint("StaticFieldLeak")
object InterstitialAdManager {
    /**
     * Must be set before preloadAds. While it is null, preloadAds does nothing.
     */
    @JvmField
    var currentActivity: Activity? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    var adPool: MutableList<InterstitialAdWrapper> = mutableListOf()
    // 池容量，默认 2
    @JvmField
    var maxPoolSize: Int = 2
    /**
     * Keyed by wrapper. showAd adds an entry, and that wrapper's onClose or onError runs it and
     * removes it.
     */
    @JvmField
    var endCallbacks: MutableMap<InterstitialAdWrapper, () -> Unit> = mutableMapOf() // 广告关闭或出错时执行的回调

    @JvmStatic
    fun preloadAds() {
        currentActivity?.let { activity ->
            if (ActivityUtils.isActivityDestroyed(activity)) return

            // Only a full pool stops loading; otherwise the missing ones are loaded, so with 1 of
            // 2 pooled, 1 more load begins.
            if (adPool.size >= maxPoolSize) return

            // 池未满时补足池容量
            for (i in adPool.size until maxPoolSize) {
                val adWrapper = InterstitialAdWrapper(activity)

                val token = ValbeViaFacade.getConfigValue("tzbwz_cp_common");

                adWrapper.loadAd(token, object : InterstitialCallback {
                    override fun onRenderSuccess() {
                        // Only rendered ads join the pool, so a failed load leaves a gap for the
                        // next preload to fill.
                        adPool.add(adWrapper)
                    }
                    override fun onLoaded() {}
                    override fun onShow() {}
                    // Runs and clears the callback registered by showAd, then refills the pool if
                    // the loading activity is still alive.
                    override fun onClose() {
                        val endCallback = endCallbacks[adWrapper]
                        endCallback?.invoke()
                        endCallbacks.remove(adWrapper)
                        if (!ActivityUtils.isActivityDestroyed(activity)) {
                            InterstitialAdManager.preloadAds()
                        }
                    }
                    override fun onClick() {}
                    override fun onError() {
                        val endCallback = endCallbacks[adWrapper]
                        endCallback?.invoke()
                        endCallbacks.remove(adWrapper)
                    }
                })
            }
        }
    }

    @JvmStatic
    fun showAd(targetActivity: Activity, endCallback: () -> Unit) {
        if (ActivityUtils.isActivityDestroyed(targetActivity)) return

        if (adPool.isNotEmpty()) {
            // Takes the oldest ad first. The callback is stored before showing so that close or
            // error can find it.
            val adWrapper = adPool.removeAt(0)
            endCallbacks[adWrapper] = endCallback
            adWrapper.showAd(targetActivity)
        } else {
            //没有预加载的广告
            val adWrapper = InterstitialAdWrapper(targetActivity);

            val token = ValbeViaFacade.getConfigValue("tzbwz_cp_common");

            // This on-demand wrapper never enters adPool or endCallbacks. Its own handler calls
            // endCallback directly on close or error.
            adWrapper.loadAd(token, object : InterstitialCallback {
                override fun onRenderSuccess() {
                    adWrapper.showAd(null)
                }
                override fun onLoaded() {}
                override fun onShow() {}
                override fun onClose() {
                    endCallback.invoke()
                    if (!ActivityUtils.isActivityDestroyed(targetActivity)) {
                        InterstitialAdManager.preloadAds()
                    }
                }
                override fun onClick() {}

                override fun onError() {
                    endCallback.invoke()
                }
            })
        }
    }
}
