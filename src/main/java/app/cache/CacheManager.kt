package app.cache

import android.content.Context
import com.bumptech.glide.Glide

/** The app's image cache (Glide's): clearing empties the disk cache. Call it off the main thread. */
class CacheManager private constructor(private val context: Context) {

    fun clearCache() {
        Glide.get(context).clearDiskCache()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): CacheManager = CacheManager(context.applicationContext)
    }
}
