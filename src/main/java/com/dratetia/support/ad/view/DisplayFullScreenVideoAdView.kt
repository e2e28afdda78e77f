package com.dratetia.support.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** A full-screen video ad view; a playback error hides it and tells onError. */
class DisplayFullScreenVideoAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var onError: (() -> Unit)? = null

    fun onVideoError() {
        visibility = View.GONE
        onError?.invoke()
    }
}
