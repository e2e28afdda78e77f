/*
 * Advances the winner ticker by one entry per run. It bumps the shared index on MainHeadProvider,
 * writes that winner's HTML text into the switcher's hidden view, flips to that view and reposts
 * itself on the provider's handler after 3000 ms. It keeps cycling until that handler's callbacks
 * are removed.
 */
package com.tormeren.duobao.ui.main.provider

import android.text.Html
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher

import com.gewi.zcdzt.R

class WinnerTickerTask(
    val provider: MainHeadProvider,
    val winners: List<String>,
    val switcher: ViewSwitcher
) :
    Runnable {
    override fun run() {
        // The index wraps by list size, so 3 winners and index 4 show winner 1. An empty list
        // would throw on the modulo, and MainHeadProvider starts a ticker only for a non-empty
        // list.
        provider.winnerIndex++
        val text = winners[provider.winnerIndex % winners.size]
        val lTextV =
            switcher.nextView.findViewById<View>(R.id.switcher_text) as TextView
        lTextV.text =
            Html.fromHtml(text)
        switcher.showNext()
        provider.handler.postDelayed(this, 3000)
    }
}
