package com.dratetia.libraries.clui.text

import android.graphics.drawable.Drawable

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

public class RtlStateTextView protected constructor() : AppCompatTextView(null) {
  /**
   * Pushes the view's state to every stateful relative compound drawable, repainting only those
   * whose appearance changed.
   */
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
