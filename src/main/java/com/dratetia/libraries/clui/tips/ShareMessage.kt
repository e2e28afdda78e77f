package com.dratetia.libraries.clui.tips

import android.animation.TimeAnimator
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

/**
 * Frame ticks of the page loading animation: scrolls the road and moves the car, its body, arm and
 * ball once every animationDuration, then redraws the view.
 */
internal class ShareMessage(private val view: CLPageLoadingView) : TimeAnimator.TimeListener {

    override fun onTimeUpdate(animation: TimeAnimator, totalTime: Long, deltaTime: Long) {
        val phase = (totalTime % view.animationDuration) / view.animationDuration.toFloat()
        val wave = sin(2 * PI * phase).toFloat()
        view.backgroundX -= deltaTime * 0.1F
        view.carOffsetY = 2F * wave
        view.carRotation = 2F * wave
        view.bodyOffsetY = 3F * sin(2 * PI * (phase + 0.25F)).toFloat()
        view.armRotation = -15F * abs(wave)
        view.armOffsetY = view.bodyOffsetY
        view.ballOffsetY = view.ballBaseOffsetY - 20F * abs(wave)
        view.invalidate()
    }
}
