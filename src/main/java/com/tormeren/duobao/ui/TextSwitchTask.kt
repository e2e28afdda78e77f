/*
 * Rotates barrage messages in a ViewSwitcher. Each run advances the activity's shared index,
 * renders that message as HTML into the hidden view, flips to it, and reposts itself on the
 * activity's handler 3000 ms later.
 */
package com.tormeren.duobao.ui

import android.text.Html
import android.widget.TextView
import android.widget.ViewSwitcher
import app.model.Barrage
import com.gewi.zcdzt.R

class TextSwitchTask(
    private val activity: ShareActivity,
    private val texts: List<Barrage>,
    private val switcher: ViewSwitcher,
) : Runnable {
    override fun run() {
        val idx = ++activity.currentIndex
        val barrage = texts[idx % texts.size]

        val nextView = switcher.nextView
        val textView = nextView.findViewById<TextView>(R.id.switcher_text)
        textView.text = Html.fromHtml(barrage.text)

        switcher.showNext()
        activity.handler.postDelayed(this, 3000.toLong())
    }
}
