package com.dratetia.support.ad.utils

/**
 * Keyed countdown timers of the ads: timers holds each running timer under its key, and onFinish
 * hands a key whose time is up to the listener.
 */
internal class TimeCounter(private val listener: (String) -> Unit) {

    val timers = HashMap<String, Any>()

    fun onFinish(key: String) {
        listener(key)
    }
}
