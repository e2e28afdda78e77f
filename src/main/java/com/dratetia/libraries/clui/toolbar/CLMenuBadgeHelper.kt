/*
 * Keeps one lazily created Badge per helper and tracks which view it is attached to. It moves the
 * badge when asked to attach to a different view, and turns off clipping up the hierarchy so the
 * badge can draw outside its anchor.
 */
package com.dratetia.libraries.clui.toolbar

import android.content.Context
import android.view.View
import android.view.ViewGroup
import badges.Badge
import kotlin.LazyThreadSafetyMode

class CLMenuBadgeHelper(val context: Context) {

    var anchorView: View? = null
    val badgeLazy: Lazy<Badge> = lazy(LazyThreadSafetyMode.NONE) { Badge.create(context) }
    val badge by badgeLazy

    /**
     * Passing the current anchor again does nothing, and passing null detaches the badge from any
     * current anchor; every path returns the same badge.
     */
    fun attachBadge(anchorView: View?): Badge {
        if (this.anchorView == null) {
            if (anchorView != null) {
                this.anchorView = anchorView
                badge.attach(this.anchorView)
                disableClipping(anchorView)
            }
        } else if (anchorView != null) {
            if (this.anchorView != anchorView) {
                badge.detach(this.anchorView!!)
                badge.attach(anchorView)
                this.anchorView = anchorView
                disableClipping(anchorView)
            }
        } else if (this.anchorView != null) {
            badge.detach(this.anchorView!!)
            this.anchorView = null
        }
        return badge
    }

    /**
     * Ignores any view other than the current anchor.
     */
    fun detachBadge(view: View) {
        if (this.anchorView == view) {
            badge.detach(view)
            this.anchorView = null
        }
    }

    /**
     * Walks up from the anchor, clearing clipToPadding and clipChildren on each ViewGroup, and
     * stops after the one whose parent is a ClToolbar.
     */
    fun disableClipping(anchorView: View) {
        if (anchorView is ViewGroup) {
            val parent = anchorView
            parent.clipToPadding = false
            parent.clipChildren = false
            if (parent.parent !is ClToolbar) {
                disableClipping(parent.parent as View)
            }
        } else {
            disableClipping(anchorView.parent as ViewGroup)
        }
    }
}
