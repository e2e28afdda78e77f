package com.tormeren.duobao.ui.main.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Runs [onEnd] each time the animation it listens to ends. */
class AnimationEndListener(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        onEnd()
    }
}
