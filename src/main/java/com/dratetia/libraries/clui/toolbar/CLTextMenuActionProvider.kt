/*
 * Shows a menu item as a centred text label inside the container that CLActionProvider passes to
 * onCreateActionView. The label is styled from the theme's clTextMenuStyle, and badge and enabled
 * state are handed to CLMenuBadgeHelper and CLMenuEnabledHelper. getOrCreateBadge may run before
 * the label exists; needAttachBadge records that request so onCreateActionView can finish it, and
 * removeBadge cancels it.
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

class CLTextMenuActionProvider(context: Context) : CLActionProvider(context) {

    private val badgeHelper: CLMenuBadgeHelper = CLMenuBadgeHelper(context)
    private val enabledHelper: CLMenuEnabledHelper = CLMenuEnabledHelper(this)

    private lateinit var textView: TextView

    /**
     * Set when a badge is asked for before textView exists; removeBadge clears it so a pending
     * attach is dropped.
     */
    private var needAttachBadge: Boolean = false

    fun getOrCreateBadge(): MenuBadge {
        return if (::textView.isInitialized) {
            badgeHelper.attachBadge(textView)
        } else {
            // The badge is attached once the action view is created
            needAttachBadge = true
            // Passes null so the caller still gets a MenuBadge now, and binding it to the label is
            // left to onCreateActionView.
            badgeHelper.attachBadge(null)
        }
    }

    /**
     * Reads the label directly, so it needs onCreateActionView to have run, since accessing the
     * lateinit textView earlier throws.
     */
    open fun getTitle(): CharSequence {
        return textView.text
    }

    open fun isEnabled(): Boolean {
        return enabledHelper.isEnabled()
    }

    override fun onCreateActionView(forItem: MenuItem, parent: ViewGroup) {
        // Clears the container's background so only the label is drawn.
        parent.background = null
        textView = AppCompatTextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }
        // 样式
        val typedValue = TypedValue()
        // Resolves the theme attribute to a style resource; resourceId stays 0 when the theme does
        // not set it, which skips all styling and leaves the TextView defaults.
        context.theme.resolveAttribute(R.attr.clTextMenuStyle, typedValue, true)
        val appearance = typedValue.resourceId
        if (appearance != 0) {
            val array = context.obtainStyledAttributes(appearance, R.styleable.CLTextMenu)
            val textAppearance = array.getResourceId(R.styleable.CLTextMenu_clMenuTextAppearance, 0)
            if (textAppearance != 0) {
                val textAppearanceV2 = CLTextAppearance(context, textAppearance)
                textAppearanceV2.textColor?.let { textView.setTextColor(it) }
                // Sizes are in pixels and are applied without density scaling, e.g. 42 is set as
                // 42 px; a size of 0 or less keeps the default.
                if (textAppearanceV2.textSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textAppearanceV2.textSize)
                }
            }
            array.recycle()
        }
        textView.text = forItem.title
        parent.addView(textView)
        // Completes an attach that getOrCreateBadge requested before the view existed.
        // The container joins the toolbar only after this returns, so the attach waits for that.
        if (needAttachBadge) {
            // The flag is checked again when the posted block runs, so a removeBadge call in
            // between skips the attach.
            textView.post { if (needAttachBadge) badgeHelper.attachBadge(textView) }
        }
    }

    open fun removeBadge() {
        needAttachBadge = false
        // Detaches only once the label exists; before that, clearing the flag is enough.
        if (::textView.isInitialized) {
            badgeHelper.detachBadge(textView)
        }
    }

    open fun setEnabled(enabled: Boolean) {
        enabledHelper.setEnabled(enabled)
    }

    open fun setTitle(value: CharSequence) {
        textView.text = value
    }
}
