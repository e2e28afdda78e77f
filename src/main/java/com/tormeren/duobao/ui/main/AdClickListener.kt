/*
 * Click handler for one ad view. For type 0, a click hides the view and runs the shared pending
 * callback in MainGlobals if one is set. Every other type does nothing.
 */
package com.tormeren.duobao.ui.main

import android.view.View
import com.dratetia.support.ad.view.SingleAdView

class AdClickListener(private val adView: SingleAdView, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                adView.visibility = View.GONE
                MainGlobals.pendingCallback?.invoke()
            }
            else -> {
            }
        }
    }
}
