/*
 * Provides a toolbar action view made of one centred text view showing the item's title, sized and
 * coloured from the theme's clTextActionMenuStyle. Badges go through CLMenuBadgeHelper and enabled
 * state through CLMenuEnabledHelper. The title and badge calls need onCreateActionView to have run
 * first, because textView is lateinit.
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
import badges.Badge
import com.dratetia.libraries.clui.R
import com.dratetia.libraries.clui.resources.CLTextAppearance

class CLTextActionMenuActionProvider(context: Context) : CLActionProvider(context) {

    private lateinit var textView: TextView
    private val badgeHelper = CLMenuBadgeHelper(context)
    private val enabledHelper = CLMenuEnabledHelper(this)

    override fun onCreateActionView(forItem: MenuItem, parent: ViewGroup) {
        // Clears the actionButtonStyle background that the base class set on the container.
        parent.background = null
        textView = AppCompatTextView(context)
        textView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }

        //region: 读取样式属性
        val localTheme = TypedValue()
        context.theme.resolveAttribute(R.attr.clTextActionMenuStyle, localTheme, true)
        // Only text colour and size are read from the text appearance here, and a size of zero or
        // less is ignored.
        if (localTheme.resourceId != 0) {
            val typedArray = context.obtainStyledAttributes(
                localTheme.resourceId,
                R.styleable.CLTextActionMenu
            )
            val textAppearanceId = typedArray.getResourceId(
                R.styleable.CLTextActionMenu_clMenuTextAppearance,
                0
            )
            if (textAppearanceId != 0) {
                CLTextAppearance(context, textAppearanceId).apply {
                    textColor?.let { textView.setTextColor(it) }
                    if (textSize > 0) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                }
            }

            typedArray.recycle()
        }
        //endregion

        textView.text = forItem.title
        parent.addView(textView)
    }

    fun getOrCreateBadge(): Badge {
        // The badge is anchored to the text view itself, and attachBadge then disables clipping on
        // its parents up to the toolbar.
        return badgeHelper.attachBadge(textView)
    }

    fun removeBadge() {
        // Detaches only when the text view is the badge's current anchor.
        badgeHelper.detachBadge(textView)
    }

    var isEnabled: Boolean
        get() = enabledHelper.isEnabled
        set(value) {
            enabledHelper.isEnabled = value
        }

    /**
     * Reads and writes the text view directly, so it reflects the item title set during
     * onCreateActionView until replaced.
     */
    var title: CharSequence
        get() = textView.text
        set(value) {
            textView.text = value
        }
}
