/*
 * A text view that works as a checkable box by drawing its own button drawable beside, above or
 * below the text. buttonGravity chooses the side. The getCompoundPadding overrides reserve the
 * button size plus buttonPadding on that side so the text keeps clear of the button. onDraw
 * computes the button bounds inside the view padding and draws the button after the text.
 * setChecked refreshes the drawable state so state_checked reaches the button through
 * drawableStateChanged, then notifies the single listener. performClick toggles the state before
 * click listeners run.
 */
package com.dratetia.libraries.clui.text

import android.util.AttributeSet
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.SoundEffectConstants
import android.view.View
import android.widget.Checkable

import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GravityCompat

public class CLCheckBox @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), Checkable {
  /**
   * The only place the checked value is stored; it changes only through setChecked.
   */
  private var checked: Boolean = false

  public var buttonDrawable: Drawable? = null
    set(value) {
      // The old drawable's callback is cleared and its scheduled frames are dropped so it can no
      // longer invalidate this view. The new drawable gets this view as its callback, plus the
      // current direction, state and visibility. minHeight makes the view at least as tall as the
      // drawable; setting null leaves minHeight unchanged.
      if(field != value) {
        field?.let {
          it.callback = null
          unscheduleDrawable(it)
        }
        field = value
        value?.let {
          it.callback = this@CLCheckBox
          DrawableCompat.setLayoutDirection(it, layoutDirection)
          if (it.isStateful) {
            it.setState(drawableState)
          }
          it.setVisible(visibility == View.VISIBLE, false)
          minHeight = buttonHeight
        }
      }
    }

  /**
   * Compared by exact equality against TOP, BOTTOM, START and END; any other value adds no padding
   * and gives the button empty bounds in onDraw.
   */
  public var buttonGravity: Int = Gravity.NO_GRAVITY
    set(value) {
      if (field != value) {
        field = value
        invalidate()
      }
    }

  /**
   * The gap between the button and the text, added to the compound padding on the button's side.
   */
  @get:Px
  public var buttonPadding: Int = 0
    set(@Px value) {
      if (field != value) {
        field = value
        invalidate()
      }
    }
  public val isLtr: Boolean
    get() = layoutDirection == View.LAYOUT_DIRECTION_LTR
  private var checkedChangeListener: OnCheckedChangeListener? = null
  // The listener is only notified while this flag is set; it is cleared during the call.
  private var dispatching: Boolean = true
  /**
   * -1 when there is no drawable, and 0 when the drawable reports no intrinsic height (a negative
   * value).
   */
  public val buttonHeight: Int
    get() = buttonDrawable?.let { drawable ->
      drawable.intrinsicHeight.takeIf { it >= 0 } ?: 0
    } ?: -1
  /**
   * Same rule as buttonHeight; the padding overrides read it only when a drawable is set.
   */
  public val buttonWidth: Int
    get() = buttonDrawable?.let { drawable ->
      drawable.intrinsicWidth.takeIf { it >= 0 } ?: 0
    } ?: -1

  /**
   * Example: base bottom padding 8, BOTTOM gravity, button height 24 and buttonPadding 4 give 36.
   */
  public override fun getCompoundPaddingBottom(): Int = super.getCompoundPaddingBottom()
    .run {
      when {
        buttonGravity != Gravity.BOTTOM || buttonDrawable == null -> this
        else -> plus(buttonHeight + buttonPadding)
      }
    }

  /**
   * Extra space is added only for END gravity in an LTR layout.
   */
  public override fun getCompoundPaddingEnd(): Int = super.getCompoundPaddingEnd()
    .run {
      when {
        buttonGravity != GravityCompat.END || !isLtr || buttonDrawable == null -> this
        else -> plus(buttonWidth + buttonPadding)
      }
    }

  /**
   * In LTR the start edge is the left edge, so START gravity widens the left padding.
   */
  public override fun getCompoundPaddingLeft(): Int = super.getCompoundPaddingLeft()
    .run {
      when {
        buttonGravity != GravityCompat.START || !isLtr || buttonDrawable == null -> this
        else -> plus(buttonWidth + buttonPadding)
      }
    }

  /**
   * In LTR the end edge is the right edge, so END gravity widens the right padding.
   */
  public override fun getCompoundPaddingRight(): Int = super.getCompoundPaddingRight()
    .run {
      when {
        buttonGravity != GravityCompat.END || !isLtr || buttonDrawable == null -> this
        else -> plus(buttonWidth + buttonPadding)
      }
    }

  public override fun getCompoundPaddingStart(): Int = super.getCompoundPaddingStart()
    .run {
      when {
        buttonGravity != GravityCompat.START || !isLtr || buttonDrawable == null -> this
        else -> plus(buttonWidth + buttonPadding)
      }
    }

  public override fun getCompoundPaddingTop(): Int = super.getCompoundPaddingTop()
    .run {
      when {
        buttonGravity != Gravity.TOP || buttonDrawable == null -> this
        else -> plus(buttonHeight + buttonPadding)
      }
    }

  public override fun isChecked(): Boolean = checked

  public override fun jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState()
    buttonDrawable?.jumpToCurrentState()
  }

  /**
   * Asks the parent for one extra slot so mergeDrawableStates has room for state_checked, which is
   * merged only while checked.
   */
  public override fun onCreateDrawableState(extraSpace: Int): IntArray =
      super.onCreateDrawableState(extraSpace.plus(1)).apply {
        if (checked) {
          mergeDrawableStates(this, intArrayOf(android.R.attr.state_checked))
        }
      }

  public override fun onDraw(canvas: Canvas) {
    // Bounds are recomputed on every draw from the current size, padding and gravity, and the
    // button is forced visible.
    buttonDrawable?.run {
      setVisible(true, false)

      val buttonHeight = buttonHeight
      val buttonWidth = buttonWidth

      var top: Int
      var left: Int
      var right: Int
      var bottom: Int

      when (buttonGravity) {
        Gravity.TOP -> {
          top = paddingTop
          bottom = top + buttonHeight

          // The horizontal position follows the view's text gravity. With END in LTR, the button's
          // right edge sits at width minus paddingEnd. Any other non-centered gravity starts it at
          // paddingLeft.
          val horizontalGravity = gravity and Gravity.HORIZONTAL_GRAVITY_MASK

          when {
            (gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == GravityCompat.END && isLtr -> {
              right = width - paddingEnd
              left = right - buttonWidth
            }
            horizontalGravity != Gravity.CENTER_HORIZONTAL -> {
              left = paddingLeft
              right = left + buttonWidth
            }
            else -> {
              // Example: width 100, button 20, paddingStart 10, paddingEnd 4 in LTR gives 40 + 5 -
              // 2 = 43, so left 43 and right 63.
              val centerHorizontalOffset = ((width - buttonWidth) / 2) +
                  if (isLtr) paddingStart / 2 - paddingEnd / 2
                  else paddingEnd / 2 - paddingStart / 2
              left = centerHorizontalOffset
              right = left + buttonWidth
            }
          }
        }
        GravityCompat.START -> {
          when {
            // In LTR the button hugs the start padding; in RTL it hugs the right edge inside
            // paddingEnd.
            isLtr -> {
              right = paddingStart + buttonWidth
              left = paddingStart
            }
            else -> {
              right = width - paddingEnd
              left = right - buttonWidth
            }
          }

          when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.CENTER_VERTICAL -> {
              // Example: height 60, button 20, paddingTop 8, paddingBottom 4 gives 20 + 4 - 2 =
              // 22, so top 22 and bottom 42.
              val centerVerticalOffset = ((height - buttonHeight) / 2) + (paddingTop / 2) - (paddingBottom / 2)
              top = centerVerticalOffset
              bottom = top + buttonHeight
            }
            Gravity.BOTTOM -> {
              bottom = height - paddingBottom
              top = bottom - buttonHeight
            }
            else -> {
              top = paddingTop
              bottom = top + buttonHeight
            }
          }
        }
        Gravity.BOTTOM -> {
          // Mirrors the TOP case, with the button's bottom edge at height minus paddingBottom.
          bottom = height - paddingBottom
          top = bottom - buttonHeight

          val horizontalGravity = gravity and Gravity.HORIZONTAL_GRAVITY_MASK

          when {
            (gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == GravityCompat.END && isLtr -> {
              right = width - paddingEnd
              left = right - buttonWidth
            }
            horizontalGravity != Gravity.CENTER_HORIZONTAL -> {
              left = paddingLeft
              right = left + buttonWidth
            }
            else -> {
              val centerHorizontalOffset = ((width - buttonWidth) / 2) +
                  if (isLtr) paddingStart / 2 - paddingEnd / 2
                  else paddingEnd / 2 - paddingStart / 2
              left = centerHorizontalOffset
              right = left + buttonWidth
            }
          }
        }
        GravityCompat.END -> {
          when {
            // Mirrors START: the right edge in LTR, the start padding in RTL.
            isLtr -> {
              right = width - paddingEnd
              left = right - buttonWidth
            }
            else -> {
              left = paddingStart
              right = left + buttonWidth
            }
          }

          when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.CENTER_VERTICAL -> {
              val centerVerticalOffset = ((height - buttonHeight) / 2) + (paddingTop / 2) - (paddingBottom / 2)
              top = centerVerticalOffset
              bottom = top + buttonHeight
            }
            Gravity.BOTTOM -> {
              bottom = height - paddingBottom
              top = bottom - buttonHeight
            }
            else -> {
              top = paddingTop
              bottom = top + buttonHeight
            }
          }
        }
        else -> {
          // An unsupported gravity gives the button empty bounds, so it draws nothing visible.
          top = 0
          left = 0
          right = 0
          bottom = 0
        }
      }

      setBounds(left, top, right, bottom)

      background?.let {
        // Matches the background hotspot area to the button, so touch feedback is confined to it.
        DrawableCompat.setHotspotBounds(it, left, top, right, bottom)
      }
    }

    // The text is drawn first, so the button is painted over it.
    super.onDraw(canvas)

    buttonDrawable?.let { drawable ->
      if (scrollX == 0 && scrollY == 0) {
        drawable.draw(canvas)
        return
      }
      // The canvas arrives already shifted by the negative scroll; shifting it back keeps the
      // button fixed while the text scrolls. The second translate restores the canvas for later
      // drawing.
      canvas.translate(scrollX.toFloat(), scrollY.toFloat())
      drawable.draw(canvas)
      canvas.translate(-scrollX.toFloat(), -scrollY.toFloat())
    }
  }

  public override fun performClick(): Boolean {
    // Toggling first lets click listeners read the new checked state.
    toggle()

    return super.performClick().also {
      // super plays the click sound itself only when a listener handled the click, so the sound
      // plays once either way.
      if (!it) {
        playSoundEffect(SoundEffectConstants.CLICK)
      }
    }
  }

  public override fun setChecked(checked: Boolean) {
    // Setting the current value again is a no-op and sends no notification.
    if (this.checked != checked) {
      this.checked = checked
      refreshDrawableState()

      // A setChecked call made from inside the listener updates the state but does not notify
      // again, which prevents recursive dispatch.
      if (!dispatching) {
        return
      }

      dispatching = false

      checkedChangeListener?.onCheckedChanged(this, this.checked)

      dispatching = true
    }
  }

  public override fun toggle() {
    setChecked(!checked)
  }

  public override fun drawableHotspotChanged(x: Float, y: Float) {
    super.drawableHotspotChanged(x, y)

    buttonDrawable?.let { DrawableCompat.setHotspot(it, x, y) }
  }

  public override fun drawableStateChanged() {
    super.drawableStateChanged()

    // Only stateful drawables take the state; a redraw follows only when setState reports a
    // visible change.
    buttonDrawable?.takeIf {
      it.isStateful
    }?.let { drawable ->
      if (drawable.setState(drawableState)) {
        invalidateDrawable(drawable)
      }
    }
  }

  /**
   * Without the buttonDrawable check, invalidations and scheduling requests from the button would
   * be ignored.
   */
  public override fun verifyDrawable(who: Drawable): Boolean =
      super.verifyDrawable(who) || who == buttonDrawable

  public fun setButtonDrawable(@DrawableRes buttonDrawableReference: Int) {
    // 0 clears the button, as does a reference that AppCompatResources cannot load.
    buttonDrawable = if (buttonDrawableReference != 0) {
      AppCompatResources.getDrawable(context, buttonDrawableReference)
    } else {
      null
    }
  }

  /**
   * Replaces any previous listener; only one is held at a time.
   */
  public fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
    checkedChangeListener = listener
  }

  /**
   * Being a fun interface, the listener can be passed as a lambda.
   */
  public fun interface OnCheckedChangeListener {
    fun onCheckedChanged(checkBox: CLCheckBox, isChecked: Boolean)
  }
}
