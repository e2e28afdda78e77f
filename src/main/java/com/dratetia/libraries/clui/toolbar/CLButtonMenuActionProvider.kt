/*
 * Provides a toolbar action view that is one centred text button showing the menu item's title,
 * styled from the theme's clButtonMenuStyle. onCreateActionView must run before title is touched,
 * because button is lateinit and titleHelper is built lazily around it. Enabled state is delegated
 * to CLMenuEnabledHelper.
 */
package com.dratetia.libraries.clui.toolbar

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.dratetia.libraries.clui.R
import com.dratetia.libraries.clui.resources.CLTextAppearance
import kotlin.LazyThreadSafetyMode

class CLButtonMenuActionProvider(context: Context) : CLActionProvider(context) {

    private lateinit var button: TextView
    /**
     * Created on the first read or write of title; doing that before onCreateActionView throws,
     * because button is not yet initialised.
     */
    private val titleHelper: TitleHelper by lazy(LazyThreadSafetyMode.NONE) { TitleHelper(button) }
    private val enabledHelper = CLMenuEnabledHelper(this)

    var title: CharSequence
        get() = titleHelper.titleView.text
        set(value) {
            titleHelper.titleView.text = value
        }

    override fun onCreateActionView(forItem: MenuItem, parent: ViewGroup) {
        // Drops the actionButtonStyle background the base class gave the container, so only the
        // button's own background shows.
        parent.background = null
        button = AppCompatTextView(context)
        button.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        button.text = forItem.title

        //region: 读取样式属性
        val localTheme = TypedValue()
        context.theme.resolveAttribute(R.attr.clButtonMenuStyle, localTheme, true)
        // A zero resource id means the theme sets no clButtonMenuStyle; the button then keeps its
        // default text styling, background and padding.
        if (localTheme.resourceId != 0) {
            val typedArray = context.obtainStyledAttributes(
                localTheme.resourceId,
                R.styleable.CLButtonMenu
            )
            val textAppearanceId = typedArray.getResourceId(
                R.styleable.CLButtonMenu_clMenuTextAppearance,
                0
            )
            if (textAppearanceId != 0) {
                CLTextAppearance(context, textAppearanceId).apply {
                    textColor?.let { button.setTextColor(it) }
                    // A text size of zero or less is treated as unset.
                    if (textSize > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    // 首次使用时加载字体并缓存
                    if (font == null) {
                        // Tries the font resource first. A restricted context skips it, and any
                        // exception while loading yields null, so the fallbacks below run.
                        val loadedFont = if (!context.isRestricted) {
                            runCatching {
                                ResourcesCompat.getFont(context, fontRes)?.let { Typeface.create(it, textStyle) }
                            }.getOrNull()
                        } else {
                            null
                        }
                        // Fallback order is the named fontFamily with textStyle, otherwise the
                        // typeface index mapped as 1 sans-serif, 2 serif, 3 monospace and anything
                        // else default.
                        font = loadedFont ?: fontFamily.let { family ->
                            if (family != null) {
                                Typeface.create(family, textStyle)
                            } else {
                                Typeface.create(
                                    when (typeface) {
                                        1 -> Typeface.SANS_SERIF
                                        2 -> Typeface.SERIF
                                        3 -> Typeface.MONOSPACE
                                        else -> Typeface.DEFAULT
                                    }, textStyle
                                )
                            }
                        }
                    }
                    button.typeface = font
                }
            }

            typedArray.getDrawable(R.styleable.CLButtonMenu_android_background)?.let {
                button.background = it
            }

            val index = R.styleable.CLButtonMenu_android_padding
            // A single padding value wins over the four individual ones; for example, padding of
            // 8dp gives 8dp on every side even if paddingStart is also set. Otherwise each missing
            // side defaults to 0, and start and end follow layout direction.
            if (typedArray.hasValue(index)) {
                val padding = typedArray.getDimensionPixelSize(index, 0)
                button.setPadding(padding, padding, padding, padding)
            } else {
                val paddingStart = typedArray.getDimensionPixelOffset(
                    R.styleable.CLButtonMenu_android_paddingStart,
                    0
                )
                val paddingTop = typedArray.getDimensionPixelOffset(
                    R.styleable.CLButtonMenu_android_paddingTop,
                    0
                )
                val paddingEnd = typedArray.getDimensionPixelOffset(
                    R.styleable.CLButtonMenu_android_paddingEnd,
                    0
                )
                val paddingBottom = typedArray.getDimensionPixelOffset(
                    R.styleable.CLButtonMenu_android_paddingBottom,
                    0
                )
                button.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
            }

            // Recycled only after every attribute has been read, because a TypedArray must not be
            // used after recycle.
            typedArray.recycle()
        }
        //endregion
        parent.addView(button)
    }

    var isEnabled: Boolean
        get() = enabledHelper.isEnabled
        set(value) {
            enabledHelper.isEnabled = value
        }

}
