package com.dratetia.support.climageloader

import android.graphics.drawable.Drawable
import android.widget.ImageView

/** One image request for app.imageload.ImageLoader: what to load, into which view, and how. */
class ImageConfig(
    val url: String?,
    val placeholder: Drawable? = null,
    val placeholderRes: Int = 0,
    val imageView: ImageView?,
    val isCircle: Boolean = false,
    val cornerRadius: Int = 0,
    val cornerType: CornerType = CornerType.ALL,
    val crossFading: Boolean = false,
    val isGif: Boolean = false,
    val width: Int = 0,
    val height: Int = 0,
    val skipMemoryCache: Boolean = false,
    val cacheable: Boolean = true,
    val cacheStrategy: CacheStrategy? = null,
    val centerCrop: Boolean = false,
    val overrideWidth: Int = Int.MIN_VALUE,
    val overrideHeight: Int = Int.MIN_VALUE,
    val error: Drawable? = null,
    val fitCenter: Boolean = false,
    val asBitmap: Boolean = false,
    val tag: Any? = null,
    val thumbnail: Boolean = false,
    val listener: Any? = null,
) {
    enum class CornerType { ALL, TOP, BOTTOM, LEFT, RIGHT }
}
