package util

import android.animation.Animator

/** Starts the animator unless it already runs, so a second call does not restart it. */
fun Animator.startSafely() {
    if (!isStarted) start()
}
