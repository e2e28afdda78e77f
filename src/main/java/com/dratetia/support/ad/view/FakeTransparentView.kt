package com.dratetia.support.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.tormeren.duobao.widget.servicedialog.DialogClickHandler

/**
 * An image ad drawn as if the page showed through it; a tap opens the ad [adId] full screen
 * (TransparentShowActivity) with this view as the shared element.
 */
class FakeTransparentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    var adId: String? = null

    /** The view the opening animation starts from; set once an image is shown. */
    var sceneView: View? = null

    init {
        setOnClickListener(DialogClickHandler(this))
    }

    fun setImage(url: String) {
        Glide.with(context).load(url).into(this)
        sceneView = this
    }
}
