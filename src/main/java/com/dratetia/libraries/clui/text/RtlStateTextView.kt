/*
 * A text view that passes its current drawable state to each non-null relative compound drawable
 * (start, top, end and bottom) whenever the view's state changes.
 */
package com.dratetia.libraries.clui.text

import android.util.AttributeSet
import android.content.Context
import android.graphics.drawable.Drawable

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

public class RtlStateTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
  public override fun drawableStateChanged() {
    super.drawableStateChanged()

    val drawableState = drawableState
    TextViewCompat.getCompoundDrawablesRelative(this)
        .filterNotNull()
        .forEach { drawable: Drawable ->
          if (drawable.isStateful && drawable.setState(drawableState)) {
            invalidateDrawable(drawable)
          }
        }
  }
}
