package com.dratetia.support.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.tormeren.duobao.widget.servicedialog.DialogClickHandler

/**
 * The image of a transparent-image ad, drawn over the screen; a click opens the ad's page with a
 * scene transition from the screen content behind it (sceneView).
 */
class FakeTransparentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Id of the ad shown. */
    var adId: String? = null

    /** The screen content the transition starts from. */
    var sceneView: View? = null

    init {
        setOnClickListener(DialogClickHandler(this))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        sceneView = rootView.findViewById(android.R.id.content)
    }

    /** Shows the image at [path] (a file path or URL). */
    fun setImage(path: String) {
        Glide.with(context).load(path).into(this)
    }
}
