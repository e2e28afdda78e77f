/*
 * Tracks whether the ad container is visible enough on screen and reports each change to a
 * listener. Scroll changes in the view tree, layout of the container and offset changes of an
 * enclosing AppBarLayout all call stop(), which measures the container's globally visible rect and
 * compares its area with a percentage taken from the current ad's viewType. The adVisible flag
 * makes onScreenVisible and onScreenHidden fire only on transitions. The constructor registers
 * these listeners and start() removes all of them.
 */
package com.dratetia.support.ad.utils.screenDetector

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import com.dratetia.support.ad.CLAd
import com.dratetia.support.ad.view.AdViewContainer
import com.google.android.material.appbar.AppBarLayout

class VerticalScrollableScreenDetector(
    private val container: AdViewContainer,
    listener: ScreenVisibilityListener
) : ScreenDetector(container, listener), ViewTreeObserver.OnScrollChangedListener {

    /**
     * 广告是否可见
     */
    private var adVisible = false

    /**
     * Nearest ancestor AppBarLayout found by bindAppBarLayout; stays null when there is none, so
     * offset changes are simply not tracked.
     */
    private var appBarLayout: AppBarLayout? = null
    /**
     * Held in a lazy val so the same instance that is added in bindAppBarLayout can be removed
     * again in start().
     */
    private val appBarLayoutListener by lazy {
        AppBarLayout.OnOffsetChangedListener { _, _ ->
            stop()
        }
    }

    private val targetBounds = Rect()
    private val parentBounds = Rect()

    /**
     * One-shot: it unregisters itself on the first attach, so the AppBarLayout lookup runs only
     * once.
     */
    private val attachStateListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            container.removeOnAttachStateChangeListener(this)
            bindAppBarLayout()
        }

        override fun onViewDetachedFromWindow(v: View) {

        }

    }

    init {
        container.viewTreeObserver.addOnScrollChangedListener(this)
        // Without a parent the ancestor chain cannot be walked yet, so the lookup waits for
        // attachment.
        if (container.parent == null) {
            container.addOnAttachStateChangeListener(attachStateListener)
        } else {
            bindAppBarLayout()
        }
    }

    /**
     * Unregisters the scroll, attach and app-bar listeners, so no further checks run automatically
     * after this.
     */
    override fun start() {
        container.viewTreeObserver.removeOnScrollChangedListener(this)
        container.removeOnAttachStateChangeListener(attachStateListener)
        appBarLayout?.removeOnOffsetChangedListener(appBarLayoutListener)
    }

    override fun stop() {
        // A detached container, or one with no visible rect, falls to the else branch and is
        // reported hidden.
        if (ViewCompat.isAttachedToWindow(container)
            && container.getGlobalVisibleRect(parentBounds)
        ) {
            // parentBounds only serves as scratch for getGlobalVisibleRect; its value is copied
            // out and then cleared.
            targetBounds.set(parentBounds)
            parentBounds.setEmpty()
            val currentAd = container.currentAd

            // visible is null when there is no current ad, and null goes to the else branch below,
            // so it counts as visible.
            val visible = currentAd?.run {
                val message = "targetBounds: ${targetBounds.width()}  ${targetBounds.height()}"
                if (CLAd.debug) {
                    Log.i("CLAd", message, null)
                }
                // viewType 0..100 is the percent of the container's area that must show, compared
                // strictly: for a 1000x500 container and viewType 50 the threshold is 250000, so a
                // visible rect of 1000x300 (300000) counts as visible. Outside that range any
                // visible rect is enough.
                if (viewType in 0..100) {
                    (targetBounds.height() * targetBounds.width()).toFloat() > viewType * (container.width * container.height) / 100f
                } else {
                    true
                }
            }
            //可见
            if (visible == false) {
                if (adVisible) {
                    adVisible = false
                    listener.onScreenHidden()
                }
            } else {
                if (!adVisible) {
                    adVisible = true
                    listener.onScreenVisible()
                }
            }
        } else {
            if (adVisible) {
                adVisible = false
                listener.onScreenHidden()
            }
        }
    }

    override fun onScrollChanged() {
        stop()
    }

    override fun isOnScreen(): Boolean = adVisible

    /**
     * Resets state without removing listeners, so the next visible result fires onScreenVisible
     * again.
     */
    override fun release() {
        targetBounds.setEmpty()
        parentBounds.setEmpty()
        adVisible = false
    }

    private fun bindAppBarLayout() {
        appBarLayout = findAppBarLayout(container)
        appBarLayout?.addOnOffsetChangedListener(appBarLayoutListener)
    }

    /**
     * Walks up parents and returns the first AppBarLayout; it stops at the first parent that is
     * not a View, such as the view root.
     */
    private fun findAppBarLayout(view: View): AppBarLayout? {
        var result: AppBarLayout? = null
        var parent = view.parent
        while (parent != null && parent is View) {
            if (parent is AppBarLayout) {
                result = parent
                break
            }
            parent = parent.parent
        }
        return result
    }

}
