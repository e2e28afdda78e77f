package com.dratetia.libraries.clui.tips

import android.view.View

/**
 * The delayed show of a CLContentLoadingView: makes it visible unless loading was stopped first.
 */
internal class ShowRunnable(private val view: CLContentLoadingView) : Runnable {
    override fun run() {
        if (!view.stopped) {
            view.visibility = View.VISIBLE
        }
    }
}
