package com.dratetia.support.ad.view

import android.view.View

/** Clicks on an ad's close button (kind 0: close the ad) or on its confirm dialog (other kinds: dismiss it). */
class CloseClickListener(private val view: AdCloseView, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            view.resultClose?.invoke()
        } else {
            view.dialog?.dismiss()
        }
    }
}
