/*
 * A Runnable that, when run, makes the countdown view clickable and reveals the ad container if it
 * was GONE. A container that is INVISIBLE stays that way. The stored mode is not read by run.
 */
package com.tormeren.duobao.widget.servicedialog

import android.view.View
import android.widget.TextView
import com.tormeren.duobao.widget.AdInfoView

class ShowAdRunnable: Runnable {
    private val countDownView: TextView
    private val adContainer: AdInfoView
    private val mode: Int

    constructor(countDownView: TextView, adContainer: AdInfoView, mode: Int) {
        this.mode = mode
        this.countDownView = countDownView
        this.adContainer = adContainer
    }

    override fun run() {
        countDownView.isClickable = true
        if (adContainer.visibility == View.GONE) {
            adContainer.visibility = View.VISIBLE
        }
    }
}
