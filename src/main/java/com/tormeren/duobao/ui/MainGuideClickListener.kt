package com.tormeren.duobao.ui

import android.view.View
import com.tormeren.duobao.ui.main.widget.MainGuideView

/**
 * A tap anywhere on the new-user guide closes it.
 */
class MainGuideClickListener(private val guideView: MainGuideView) : View.OnClickListener {
    override fun onClick(v: View) {
        guideView.visibility = View.GONE
    }
}
