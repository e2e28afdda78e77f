/*
 * Shows the next string of a list in a ViewSwitcher, then reposts itself on the provider's handler
 * every 3000 ms until it is removed from that handler.
 */
package com.tormeren.duobao.ui.main.provider

import android.text.Html
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import com.gewi.zcdzt.R

class TextSwitchRunnable(
    private val provider: MainMobileHeadProvider,
    private val texts: List<String>,
    private val switcher: ViewSwitcher
) : Runnable {

    override fun run() {
        provider.selectedIndex++
        val text = texts[provider.selectedIndex % texts.size]
        (switcher.nextView.findViewById<View>(R.id.switcher_text) as TextView).text = Html.fromHtml(text)
        switcher.showNext()
        provider.mainHandler.postDelayed(this, 3000L)
    }
}
