/*
 * Rotates texts through a ViewSwitcher, rendering each as HTML and rescheduling itself every 3
 * seconds on the provider's handler.
 */
package com.tormeren.duobao.ui.main.review

import android.text.Html
import android.widget.TextView
import android.widget.ViewSwitcher
import com.gewi.zcdzt.R

class TextSwitchRunnable(
    @JvmField val provider: ViewMainMobileHeadProvider,
    @JvmField val texts: List<String>,
    @JvmField val switcher: ViewSwitcher
) : Runnable {
    override fun run() {
        provider.selectedIndex++
        val content = texts[provider.selectedIndex % texts.size]
        val nextView = switcher.nextView.findViewById(R.id.switcher_text) as TextView
        nextView.text = Html.fromHtml(content)
        switcher.showNext()
        provider.handler.postDelayed(this, 3000L)
    }
}
