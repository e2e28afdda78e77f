package app.imageload

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.dratetia.support.climageloader.CacheStrategy
import com.dratetia.support.climageloader.ImageConfig
import java.io.File

/** Loads an ImageConfig into its ImageView with Glide. */
object ImageLoader {

    @JvmStatic
    fun load(context: Context, config: ImageConfig) {
        val view = config.imageView ?: return
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        val request = Glide.with(context).load(config.url)
        if (config.placeholderRes != 0) request.placeholder(config.placeholderRes)
        config.placeholder?.let { request.placeholder(it) }
        config.error?.let { request.error(it) }
        if (config.crossFading) request.crossFade() else request.dontAnimate()
        if (config.centerCrop) request.centerCrop()
        if (config.fitCenter) request.fitCenter()
        if (config.skipMemoryCache || !config.cacheable) request.skipMemoryCache(true)
        request.diskCacheStrategy(
            when (config.cacheStrategy) {
                CacheStrategy.ALL -> DiskCacheStrategy.ALL
                CacheStrategy.NONE -> DiskCacheStrategy.NONE
                CacheStrategy.SOURCE -> DiskCacheStrategy.SOURCE
                else -> DiskCacheStrategy.RESULT
            }
        )
        if (config.overrideWidth > 0 && config.overrideHeight > 0) {
            request.override(config.overrideWidth, config.overrideHeight)
        }
        request.into(view)
    }

    /** False for no context or a finishing or destroyed activity. */
    @JvmStatic
    fun isContextValid(context: Context?): Boolean =
        context != null && !(context is Activity && (context.isFinishing || context.isDestroyed))

    /**
     * The original image of config's url as a file of Glide's source cache, downloaded first when
     * needed; blocks, so it gives null on the main thread (and when the download fails).
     */
    @JvmStatic
    fun loadFile(context: Context, config: ImageConfig): File? {
        if (!isContextValid(context) || Looper.myLooper() == Looper.getMainLooper()) return null
        return try {
            Glide.with(context).load(config.url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
        } catch (e: Exception) {
            null
        }
    }
}
