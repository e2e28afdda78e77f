package com.dratetia.support.ad.view

import ad.api.AdItem
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Frame around an ad's image in the ad layouts; it holds the ad shown in it and its display type
 * (e.g. 3 for the image of an SDK ad shown as fallback), so clicks on the image reach that ad.
 */
class AdImageWrapperView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var displayType: Int = 0
        private set

    var adData: AdItem? = null
        private set

    fun setAdData(type: Int, data: AdItem?) {
        displayType = type
        adData = data
    }
}
