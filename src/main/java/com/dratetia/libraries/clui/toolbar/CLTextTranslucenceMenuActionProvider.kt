/*
 * Shows a menu item as a centred text label styled from the theme's clTextTranslucenceMenuStyle,
 * with badge and enabled state handed to CLMenuBadgeHelper and CLMenuEnabledHelper. Every member
 * that touches textView, including getOrCreateBadge and removeBadge, needs onCreateActionView to
 * have run first, because reading the lateinit field earlier throws.
 */
package com.dratetia.libraries.clui.toolbar

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import badge.MenuBadge

import com.dratetia.libraries.clui.R
import com.dratetia.libraries.clui.resources.CLTextAppearance

class CLTextTranslucenceMenuActionProvider(context: Context) : CLActionProvider(context) {

    private lateinit var textView: TextView
    private val badgeHelper: CLMenuBadgeHelper = CLMenuBadgeHelper(context)
    private val enabledHelper: CLMenuEnabledHelper = CLMenuEnabledHelper(this)

    fun getOrCreateBadge(): MenuBadge {
        // Binds the badge straight to the label, with no deferred attach.
        return badgeHelper.attachBadge(textView)
    }

    open fun getTitle(): CharSequence {
        return textView.text
    }

    open fun isEnabled(): Boolean {
        return enabledHelper.isEnabled()
    }

    override fun onCreateActionView(forItem: MenuItem, parent: ViewGroup) {
        parent.background = null
        textView = AppCompatTextView(context)
        textView.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        // 样式
        val typedValue = TypedValue()
        // Reads the style through the CLTextActionMenu styleable; a resourceId of 0 means the
        // theme sets no style, and the label keeps its defaults.
        context.theme.resolveAttribute(R.attr.clTextTranslucenceMenuStyle, typedValue, true)
        val appearance = typedValue.resourceId
        if (appearance != 0) {
            val array = context.obtainStyledAttributes(appearance, R.styleable.CLTextActionMenu)
            val textAppearance = array.getResourceId(R.styleable.CLTextActionMenu_clMenuTextAppearance, 0)
            if (textAppearance != 0) {
                val textAppearanceV2 = CLTextAppearance(context, textAppearance)
                textAppearanceV2.textColor?.let { textView.setTextColor(it) }
                // Sizes from the appearance are in pixels; 0 or less leaves the default text size.
                if (textAppearanceV2.textSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textAppearanceV2.textSize)
                }
            }
            // Recycled once, whether or not a text appearance was found.
            array.recycle()
        }
        // Takes the item's title at creation; later changes go through setTitle.
        textView.text = forItem.title
        parent.addView(textView)
    }

    open fun removeBadge() {
        badgeHelper.detachBadge(textView)
    }

    open fun setEnabled(enabled: Boolean) {
        enabledHelper.setEnabled(enabled)
    }

    open fun setTitle(value: CharSequence) {
        textView.text = value
    }
}
