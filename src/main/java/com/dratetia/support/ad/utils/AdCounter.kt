package com.dratetia.support.ad.utils

import android.os.CountDownTimer

/**
 * Countdown timers of an ad container, one per key (e.g. a display time per ad); when a timer
 * ends, onFinish gets its key.
 */
class AdCounter(private val onFinish: (String) -> Unit) {

    val timers = HashMap<String, KeyTimer>()

    /** Starts (or restarts) the timer of key. */
    fun start(key: String, millis: Long) {
        timers.remove(key)?.cancel()
        timers[key] = KeyTimer(key, millis).also { it.start() }
    }

    inner class KeyTimer(val key: String, millis: Long) : CountDownTimer(millis, millis) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            timers.remove(key)
            onFinish(key)
        }
    }
}
