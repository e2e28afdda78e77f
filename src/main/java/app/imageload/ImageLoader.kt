package app.imageload

import android.app.Activity
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dratetia.support.climageloader.CacheStrategy
import com.dratetia.support.climageloader.ImageConfig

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
}
