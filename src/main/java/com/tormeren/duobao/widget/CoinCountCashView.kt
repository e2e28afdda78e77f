package com.tormeren.duobao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.motion.widget.DispatchRunnable

/**
 * The user's coin and red-currency balances with their cash values ("≈x元"), as shown in the
 * reward dialogs. setCoinCount fills the four texts (DispatchRunnable mode 13).
 */
class CoinCountCashView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val number: TextView = TextView(context)
    val cashView: TextView = TextView(context)
    val numberRed: TextView = TextView(context)
    val cashRedview: TextView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        for (tv in arrayOf(number, cashView, numberRed, cashRedview)) {
            tv.textSize = 12f
            tv.setPadding(4, 0, 4, 0)
            addView(tv)
        }
    }

    fun setCoinCount(count: String?) {
        post(DispatchRunnable(this, count))
    }

    fun setUserCoin(count: String?) {
        setCoinCount(count)
    }
}
