package com.tormeren.duobao.ui.main.provider

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import java.util.WeakHashMap

/** Endless animations of the main head's backgrounds; a new one on a view replaces the old. */
private val running = WeakHashMap<View, Animator>()

private fun View.runForever(animator: ObjectAnimator, duration: Long) {
    running.remove(this)?.cancel()
    animator.duration = duration
    animator.repeatCount = ObjectAnimator.INFINITE
    animator.interpolator = LinearInterpolator()
    running[this] = animator
    animator.start()
}

/** Turns the view round and round, one turn per [duration] ms. */
fun rotateForever(view: View, duration: Long) {
    view.visibility = View.VISIBLE
    view.runForever(ObjectAnimator.ofFloat(view, "rotation", 0f, 360f), duration)
}

/** [rotateForever] at the idle pace of one turn in 3 s. */
fun rotateForeverWithDefault(view: View) = rotateForever(view, 3000)

/**
 * Slides two copies of a background one screen width to the left in [duration] ms, the first from
 * the right edge to 0 and the second from 0 off the left edge, so the pair scrolls without end.
 */
fun startSlide(first: View, second: View, duration: Long) {
    val width = first.resources.displayMetrics.widthPixels.toFloat()
    first.runForever(ObjectAnimator.ofFloat(first, "translationX", width, 0f), duration)
    second.runForever(ObjectAnimator.ofFloat(second, "translationX", 0f, -width), duration)
}
