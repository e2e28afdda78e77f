package com.dratetia.libraries.clui.tips

import android.view.View

/**
 * The delayed hide of a CLContentLoadingView.
 */
internal class AdShowRunnable(private val view: CLContentLoadingView) : Runnable {
    override fun run() {
        view.visibility = View.GONE
    }
}
