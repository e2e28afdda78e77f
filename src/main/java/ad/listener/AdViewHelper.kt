/*
 * Supplies cached ad views sized for a dialog and sets up the cache they come from. initCache
 * reads the ad id from ValbeViaFacade and stores it in adId. It then registers a cache config
 * built from dialogWidth and getCacheCount, and starts caching. getAdView pulls a view for that id
 * by default, caps the height of its first child, clears the view's old parent and ties the view
 * to the caller's lifecycle. Until initCache runs, adId stays empty.
 */
package ad.listener

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import cn.branonex.valbevia.feature.ValbeViaFacade
import com.tormeren.duobao.ad.info.AdViewLifecycleObserver
import com.tormeren.duobao.app.AppContext
import com.dratetia.support.ad.business.service.MixAdCacheHelper
import app.crash.failure
import config.ConfigManager

object AdViewHelper {

    val dialogWidth: Int
    var adId: String = ""

    init {
        // Runs once, the first time the object is accessed, so dialogWidth keeps the width from
        // that moment: 85% of the screen, for example 1080 px gives 918.
        val widthPixels = AppContext.application().resources.displayMetrics.widthPixels
        dialogWidth = (widthPixels * 0.85).toInt()
    }

    fun getAdView(context: Context, adId: String = this.adId, cacheType: Int = -1): View? {
        val adView = MixAdCacheHelper.getCachedView(context, adId, cacheType)
        adView?.setBackgroundColor(Color.WHITE)
        adView?.let {
            if (it.childCount > 0) {
                val aView = it.getChildAt(0)
                var widthMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                var heightMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                aView.measure(widthMS, heightMS)
                // getMaxAdHeight measures the child again with unbounded specs. Only a child
                // taller than the cap gets new params: wrap-content width and the capped height.
                if (aView.measuredHeight > getMaxAdHeight(aView, context)) {
                    aView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getMaxAdHeight(aView, context))
                }
            }
        }
        adView?.parent?.let {
            if (it is ViewGroup) {
                // This removes every child of the old parent, not only the ad view, so the view
                // can be added to a new parent without the exception Android throws for views that
                // already have one.
                it.removeAllViews()
            }
        }
        // The observer is registered only when the context is a LifecycleOwner, such as an
        // activity, and a cached view was found.
        if (context is LifecycleOwner && adView != null) {
            context.lifecycle.addObserver(AdViewLifecycleObserver(adView))
        }
        return adView
    }



    fun getMaxAdHeight(view: View, context: Context): Int {
        val screenHeight = context.resources.displayMetrics.heightPixels
        val screenWidth = context.resources.displayMetrics.widthPixels
        val widthMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthMS, heightMS)
        // The cap is two fifths of the screen height, scaled by the view's measured width over the
        // screen width. For example, on a 1080x2400 screen a view 1080 wide gives
        // 2*2400*1080/(5*1080) = 960. The multiplication comes first, so integer division does not
        // truncate to zero.
        return (2 * screenHeight) * view.measuredWidth / (5 * screenWidth)
    }

    fun getCacheCount(): Int {
        // The count stays 3 when the config value is null or blank, or when toInt throws on a
        // non-numeric value; that error goes to failure and is not rethrown.
        var count = 3
        try {
            val value = ConfigManager.getInstance().queryValue("cladbandroid", "ad_info_cache_count")
            if (!value.isNullOrBlank()) {
                count = value!!.toInt()
            }
        } catch (e: Throwable) {
            failure(e)
        }
        return count
    }

    //初始化广告缓存
    fun initCache() {
        var cacheKey = ValbeViaFacade.getConfigValue("tzbwz_xxl_common")
        adId = cacheKey
        val cacheConfig= MixAdCacheHelper.CacheConfig()
        cacheConfig.timeoutMillis = 2000L
        cacheConfig.preload = true
        // The config key is read again here rather than reusing cacheKey, together with the dialog
        // width and the configured cache count.
        cacheConfig.addConfig(ValbeViaFacade.getConfigValue("tzbwz_xxl_common"), 10002, dialogWidth, getCacheCount(), true, false )
        MixAdCacheHelper.cacheConfig = cacheConfig
        // Caching starts only if MixAdCacheHelper already holds a context; otherwise the config is
        // stored and nothing is loaded yet.
        MixAdCacheHelper.context?.let { MixAdCacheHelper.startCache(it) }
    }
}
