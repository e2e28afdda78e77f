package com.tormeren.duobao.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame a dialog or screen puts its native ad view into; the owner hides it and reveals it
 * after a delay (ShowAdRunnable, CallbackTask).
 */
class AdInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
