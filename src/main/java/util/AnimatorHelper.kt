package util

import android.animation.Animator

/**
 * Starts animators for views that animate forever.
 */
object AnimatorHelper {
    @JvmStatic
    fun start(animator: Animator) {
        animator.start()
    }
}
