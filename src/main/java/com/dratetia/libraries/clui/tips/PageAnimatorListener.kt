package com.dratetia.libraries.clui.tips

import android.animation.AnimatorListenerAdapter

/**
 * Listener of the page loading animator. The frames come from ShareMessage, so the start and end
 * of the animator need no work of their own.
 */
internal class PageAnimatorListener : AnimatorListenerAdapter()
