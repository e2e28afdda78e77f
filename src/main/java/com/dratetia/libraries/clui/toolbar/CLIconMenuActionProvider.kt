/*
 * Provides a toolbar action view holding a centred icon taken from the menu item, tinted and sized
 * from the theme's clIconMenuStyle. onCreateActionView creates the ImageView and its FrameLayout
 * params first, and only then does setupDrawableWithAttr resize those params, so that order
 * matters. Badges attach to the icon view through CLMenuBadgeHelper, and enabled state goes to
 * CLMenuEnabledHelper.
 */
package com.dratetia.libraries.clui.toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.StyleableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.DrawableUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.MenuItemCompat
import badges.Badge
import com.dratetia.libraries.clui.R
import com.dratetia.support.clutils.utils.DimensionUtils

class CLIconMenuActionProvider(context: Context) : CLActionProvider(context) {

    companion object {

        /**
         * Upper bound in dp for either side of the icon; it is converted to pixels before use.
         */
        private const val MAX_ICON_SIZE = 32f
    }

    private lateinit var iconImageView: ImageView
    private val badgeHelper = CLMenuBadgeHelper(context)
    private val enabledHelper = CLMenuEnabledHelper(this)

    private fun getColorStateList(
        context: Context,
        a: TypedArray,
        @StyleableRes index: Int
    ): ColorStateList? {
        // Resolves a colour resource through AppCompatResources first. It falls back to the
        // TypedArray's own lookup when the attribute is absent, has no resource id, or that lookup
        // returns null.
        if (a.hasValue(index)) {
            val resourceId: Int = a.getResourceId(index, 0)
            if (resourceId != 0) {
                val value = AppCompatResources.getColorStateList(context, resourceId)
                if (value != null) {
                    return value
                }
            }
        }

        return a.getColorStateList(index)
    }

    @SuppressLint("RestrictedApi")
    private fun setupDrawableWithAttr(item: MenuItem, icon: Drawable, a: TypedArray) {
        // Width and height come from iconWidth and iconHeight, defaulting to the drawable's
        // intrinsic size.
        val iconMaxSize = DimensionUtils.dp2px(MAX_ICON_SIZE)
        var iconHeight = a.getDimensionPixelOffset(
            R.styleable.CLIconMenu_iconHeight,
            icon.intrinsicHeight
        )
        var iconWidth = a.getDimensionPixelOffset(
            R.styleable.CLIconMenu_iconWidth,
            icon.intrinsicWidth
        )

        // 为Icon设置颜色
        val supportTintList = MenuItemCompat.getIconTintList(item)
        // The menu item's own icon tint list takes priority over the style's iconTint.
        DrawableCompat.setTintList(icon, supportTintList ?: getColorStateList(context, a, R.styleable.CLIconMenu_iconTint))
        val supportTintMode = a.getInt(
            R.styleable.CLIconMenu_iconTintMode, PorterDuff.Mode.SRC_IN.ordinal
        )
        DrawableCompat.setTintMode(icon, DrawableUtils.parseTintMode(supportTintMode, PorterDuff.Mode.SRC_IN))

        // 图标仅支持在32DP内提供动态宽高
        if (iconWidth > iconMaxSize) {
            iconHeight = (iconHeight * (iconMaxSize / (iconWidth * 1f))).toInt()
            iconWidth = iconMaxSize
        }
        if (iconHeight > iconMaxSize) {
            iconWidth = (iconWidth * (iconMaxSize / (iconHeight * 1f))).toInt()
            iconHeight = iconMaxSize
        }
        // The cast relies on onCreateActionView having set FrameLayout.LayoutParams before this
        // call.
        val layoutParams = iconImageView.layoutParams as FrameLayout.LayoutParams
        layoutParams.height = iconHeight
        layoutParams.width = iconWidth
        iconImageView.layoutParams = layoutParams
    }

    var isEnabled: Boolean
        get() = enabledHelper.isEnabled
        set(value) {
            enabledHelper.isEnabled = value
        }

    override fun onCreateActionView(forItem: MenuItem, parent: ViewGroup) {
        iconImageView = AppCompatImageView(context)
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        iconImageView.layoutParams = lp
        iconImageView.scaleType = ImageView.ScaleType.CENTER_CROP

        // With no icon, an empty ImageView is still added to the container.
        forItem.icon?.let { icon ->
            val itemIcon = DrawableCompat.wrap(icon)

            //region: 读取样式属性
            val localTheme = TypedValue()
            context.theme.resolveAttribute(R.attr.clIconMenuStyle, localTheme, true)
            // Without a clIconMenuStyle in the theme, no tint or size rules from the style are
            // applied to the wrapped icon.
            if (localTheme.resourceId != 0) {
                val ta = context.obtainStyledAttributes(
                    localTheme.resourceId,
                    R.styleable.CLIconMenu
                )
                setupDrawableWithAttr(forItem, itemIcon, ta)
                ta.recycle()
            }
            //endregion

            iconImageView.setImageDrawable(itemIcon)
        }

        parent.addView(iconImageView)
    }

    /**
     * Needs onCreateActionView to have run, since iconImageView is lateinit; repeated calls return
     * the same badge instance.
     */
    fun getOrCreateBadge(): Badge {
        return badgeHelper.attachBadge(iconImageView)
    }

    fun removeBadge() {
        badgeHelper.detachBadge(iconImageView)
    }
}
