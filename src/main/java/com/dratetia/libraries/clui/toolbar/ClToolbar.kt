package com.dratetia.libraries.clui.toolbar

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/**
 * The pages' title bar: a back button, a title, an optional centred title and custom views placed
 * by gravity, and menu items shown or hidden by id.
 */
class ClToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    private var middleTitleView: TextView? = null

    init {
        if (navigationIcon == null) {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        }
    }

    /** Shows the text centred over the bar, whatever the back button and menu take up. */
    fun setMiddleTitle(title: CharSequence?) {
        val view = middleTitleView ?: TextView(context).also {
            it.setSingleLine()
            addCustomView(it, Gravity.CENTER)
            middleTitleView = it
        }
        view.text = title
    }

    /** Adds a view to the bar at the gravity given, for example [Gravity.RIGHT]. */
    fun addCustomView(view: View, gravity: Int) {
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity))
    }

    companion object {
        /** Fits a bar that sits under a see-through status bar: the bar's content moves below it. */
        @JvmStatic
        fun setupWithActivity(activity: Activity?, toolbar: ClToolbar) {
            if (activity == null) return
            val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            val top = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
            toolbar.setPadding(toolbar.paddingLeft, top, toolbar.paddingRight, toolbar.paddingBottom)
        }
    }

    /** Shows or hides the menu item with the id; an id the menu doesn't hold is ignored. */
    fun setMenuItemVisible(id: Int, visible: Boolean) {
        menu.findItem(id)?.isVisible = visible
    }
}
