package image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy

/** Glide image requests for the splash-ad fallbacks: CacheManager.with(ctx).load(url)...into(view). */
class CacheManager private constructor(private val context: Context) {

    fun load(url: String?) = Request(context, url)

    class Request(private val context: Context, private val url: String?) {
        var priority: Priority = Priority.NORMAL
        /** False keeps the image out of the memory cache. */
        var cacheable = true
        var diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.RESULT
        private var thumbnail = 0f

        fun preLoad(priority: Priority) = apply { this.priority = priority }

        fun ignoreGlideCache(ignore: Boolean) = apply { cacheable = !ignore }

        fun diskCache(strategy: DiskCacheStrategy) = apply { diskCacheStrategy = strategy }

        fun thumbnail(sizeMultiplier: Float) = apply { thumbnail = sizeMultiplier }

        fun into(view: ImageView) {
            val request = Glide.with(context).load(url)
                .priority(priority)
                .skipMemoryCache(!cacheable)
                .diskCacheStrategy(diskCacheStrategy)
            if (thumbnail > 0f) request.thumbnail(thumbnail)
            request.into(view)
        }
    }

    companion object {
        fun with(context: Context) = CacheManager(context)
    }
}
