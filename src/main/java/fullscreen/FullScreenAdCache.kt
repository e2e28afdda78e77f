package fullscreen

import android.annotation.SuppressLint
import android.app.Activity
import ad.interaction.AdInteractionListener
import cn.branonex.valbevia.feature.ValbeViaFacade
import ad.api.AdItem
import com.dratetia.support.ad.business.wrapper.MixedVideoWrapper
import com.dratetia.support.clutils.utils.ActivityUtils

/**
 * Pool of full-screen videos (slot tzbwz_qpsp_common) loaded ahead on the main activity, so the
 * withdraw page can show one at once.
 */
@SuppressLint("StaticFieldLeak")
object FullScreenAdCache {
    @JvmField
    var currentActivity: Activity? = null

    /** The activity the pool loads on. */
    val activity: Activity?
        get() = currentActivity

    @JvmField
    var adPool: MutableList<MixedVideoWrapper> = mutableListOf()

    @JvmField
    var maxPoolSize: Int = 1

    @JvmStatic
    fun preloadAds() {
        val activity = currentActivity ?: return
        if (ActivityUtils.isActivityDestroyed(activity) || adPool.size >= maxPoolSize) return
        val wrapper = MixedVideoWrapper(activity)
        wrapper.loadVideoAd(ValbeViaFacade.getConfigValue("tzbwz_qpsp_common"), object : AdInteractionListener {
            override fun onAdLoaded(ad: AdItem?) {
                adPool.add(wrapper)
            }
        })
    }

    /** True when a pooled video is ready; otherwise a load starts so a later try finds one. */
    @JvmStatic
    fun needShowAndCheck(activity: Activity): Boolean {
        if (adPool.isNotEmpty()) return true
        if (currentActivity == null || ActivityUtils.isActivityDestroyed(currentActivity)) currentActivity = activity
        preloadAds()
        return false
    }
}
