/*
 * Owns an ad view, created lazily for an activity, and a main-thread handler. destroy tears both
 * down and marks the helper destroyed for any listeners that check that flag.
 */
package com.tormeren.duobao.ui.main

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.dratetia.support.ad.view.SingleAdView

class AdInfoViewHelper(var activity: FragmentActivity) {
    val adView: SingleAdView by lazy {
        SingleAdView(activity)
    }

    var handler: Handler = Handler(Looper.getMainLooper())

    fun destroy() {
        if (adView.parent != null) {
            (adView.parent as ViewGroup).removeAllViews()
        }
        adView.onDestroy()
        handler.removeCallbacksAndMessages(null)
        destroyed = true
    }

    var destroyed = false
}
