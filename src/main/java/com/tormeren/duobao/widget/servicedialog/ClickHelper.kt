package com.tormeren.duobao.widget.servicedialog

import android.net.Uri
import app.interstitial.InterstitialAdManager
import com.tormeren.duobao.utils.DeepLinkRouter

/** Runs a reward dialog's configured button action: an app route (scheme link) opened from the current screen. */
object ClickHelper {
    fun handleClickEvent(click: String?): Boolean {
        if (click.isNullOrBlank()) return false
        return DeepLinkRouter.handleUri(InterstitialAdManager.currentActivity, Uri.parse(click), null)
    }
}
