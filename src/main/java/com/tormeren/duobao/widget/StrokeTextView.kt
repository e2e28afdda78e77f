package com.tormeren.duobao.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view whose letters carry a white outline, drawn as a tight shadow around the glyphs.
 */
class StrokeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        setShadowLayer(2 * resources.displayMetrics.density, 0f, 0f, Color.WHITE)
    }
}
