package com.dratetia.support.ad.view.splash

import ad.api.AdItem
import adtemplate.AdViewHandler
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.view.AdViewContainer

/** Splash provider of the own server's image ads: the ad's image fills the splash container. */
class SplashPlaceholder : AdViewHandler() {

    override fun accepts(data: AdItem): Boolean =
        data is CLAdData && data.localResourcePath.isNullOrBlank() && !data.imageUrl.isNullOrBlank()

    override fun bindView(container: AdViewContainer, data: AdItem) {
        val ad = data as CLAdData
        val image = ImageView(container.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        container.addView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        Glide.with(container.context).load(ad.imageUrl).into(image)
        onFilled?.invoke()
    }
}
