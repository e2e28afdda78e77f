/*
 * Inflates a fixed layout into this frame and exposes its child views so callers can fill in the
 * countdown, image and gain text. Two helpers change the content background and switch this view's
 * enabled state, dimming a label while disabled.
 */
package com.tormeren.duobao.ui.main.widget

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.tormeren.duobao.ui.main.widget.time.CountDownViewNoDay
import com.gewi.zcdzt.R

class GainBoxVideoView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * With attachToRoot true, inflate returns the parent, so rootView is this view itself.
     */
    private val rootView = LayoutInflater.from(context)
        .inflate(R.layout.widget_gain_box_video, this, true)
    @JvmField
    val countDownView = rootView.findViewById<CountDownViewNoDay>(R.id.cd_view)
    val imageView = rootView.findViewById<ImageView>(R.id.img_view)
    @JvmField
    val gainText = rootView.findViewById<TextView>(R.id.tv_gain)
    val contentView = rootView.findViewById<ConstraintLayout>(R.id.content_view)
    var animatorSet: AnimatorSet? = null

    fun setContentBackground(@DrawableRes resId: Int) {
        contentView.setBackgroundResource(resId)
    }

    /**
     * Only this container's enabled flag changes, and that flag does not pass down to its
     * children. When disabled, the given text view is dimmed to 30% opacity.
     */
    fun applyEnabledState(view: TextView, enabled: Boolean) {
        if (enabled) {
            rootView.isEnabled = true
            view.alpha = 1.0f
        } else {
            rootView.isEnabled = false
            view.alpha = .3f
        }
    }
}
