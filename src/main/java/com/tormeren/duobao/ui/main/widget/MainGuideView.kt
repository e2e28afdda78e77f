package com.tormeren.duobao.ui.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.tormeren.duobao.ui.ClickRouter
import com.gewi.zcdzt.R
import event.GuideHighlight

class MainGuideView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val panelA: FrameLayout
    val panelB: FrameLayout
    val panelC: FrameLayout
    val position: View
    val recognizeRect: GuideMaskView
    var dismissCallback: (() -> Unit)? = null

    var guideStep: Int = 0
    var stepOne: GuideHighlight? = null
    var stepTwo: GuideHighlight? = null
    var stepThree: GuideHighlight? = null

    init {
        val global = LayoutInflater.from(context).inflate(R.layout.widget_main_guide_user, this, true)
        panelA = global.findViewById(R.id.fl_a)
        panelB = global.findViewById(R.id.fl_b)
        panelC = global.findViewById<FrameLayout>(R.id.fl_c)
        position = global.findViewById(R.id.view_pos)
        recognizeRect = global.findViewById(R.id.recognize_rect)
        // The walkthrough starts at step one, and the view stays hidden until it is shown. Clicks
        // anywhere on the inflated root go to ClickRouter with this view.
        guideStep = 1
        visibility = View.GONE
        global.setOnClickListener(ClickRouter(this))
    }

}
