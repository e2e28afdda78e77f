/*
 * Base class for toolbar menu action providers. The overload that takes a MenuItem builds a
 * FrameLayout styled by actionButtonStyle and passes it to the subclass's two-argument
 * onCreateActionView to fill. It then records that FrameLayout in actionContainer and returns it.
 */
package com.dratetia.libraries.clui.toolbar

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ActionProvider
import com.dratetia.libraries.clui.R

abstract class CLActionProvider(context: Context) : ActionProvider(context) {

    var actionContainer: ViewGroup? = null

    abstract fun onCreateActionView(forItem: MenuItem, parent: ViewGroup)

    /**
     * Returns null, so the overload that takes a MenuItem is the one that builds the view.
     */
    final override fun onCreateActionView(): View? = null

    final override fun onCreateActionView(forItem: MenuItem): View {
        val frameLayout = FrameLayout(context, null, R.attr.actionButtonStyle)
        onCreateActionView(forItem, frameLayout)
        actionContainer = frameLayout
        return frameLayout
    }
}
