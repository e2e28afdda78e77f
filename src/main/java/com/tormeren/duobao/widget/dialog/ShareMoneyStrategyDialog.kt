/*
 * A titleless dialog fragment that inflates the money strategy layout. In onStart it sizes its
 * window to 90% of the screen width and 65% of the height, centered. Clicks on iv_close go to a
 * ClickRouter built with this fragment.
 */
package com.tormeren.duobao.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.tormeren.duobao.ui.ClickRouter
import com.gewi.zcdzt.R

class ShareMoneyStrategyDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_money_strategy_item, container, false)
    }

    override fun onStart() {
        super.onStart()
        // getDialog() is null when the fragment is not shown as a dialog, and sizing is then
        // skipped.
        val dialog = getDialog()
        if (dialog != null) {
            val dm = resources.displayMetrics
            val window = dialog.window
            if (window != null) {
                val lp = window.attributes
                var width = dm.widthPixels
                lp.width = (width * 0.9f).toInt()
                var height = dm.heightPixels
                // For example, a 1080×2340 px screen yields a 972×1521 px window; the fractional
                // result is truncated by toInt.
                lp.height = (height * 0.65f).toInt()
                lp.gravity = Gravity.CENTER
                window.attributes = lp
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(ClickRouter(this))
    }
}
