/*
 * Shows a looping animated vector spinner on a padded background, and starts out hidden outside
 * the layout editor. The drawable repeats by restarting itself from an end callback, which is
 * registered on attach and unregistered in stopAnimation. stopLoading and onDetachedFromWindow
 * both clear any queued runnables and then stop the drawable. stopLoading also marks the view
 * stopped and hides it.
 */
package com.dratetia.libraries.clui.tips

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.dratetia.libraries.clui.R
import com.dratetia.support.clutils.utils.DimensionUtils
import kotlin.LazyThreadSafetyMode

/**
 * 内容加载 View，默认隐藏。
 */
class CLContentLoadingView(
    context: Context, attrs: AttributeSet?
) :
    AppCompatImageView(context, attrs, 0) {

    /**
     * Starts as true; onAttachedToWindow starts the animation only while this is false.
     */
    var stopped = true

    /**
     * create returns a nullable value, so the !! makes a missing resource fail when the view is
     * constructed.
     */
    private val loadingDrawable: AnimatedVectorDrawableCompat =
        AnimatedVectorDrawableCompat.create(context, R.drawable.clui_svg_anim_loading)!!

    private val showRunnable: Runnable = ShowRunnable(this)

    private val hideRunnable: Runnable = AdShowRunnable(this)

    init {
        setImageDrawable(loadingDrawable)
        setBackgroundResource(R.drawable.clui_shape_loading_bg)
        val padding = DimensionUtils.dip2px(8F)
        setPadding(padding, padding, padding, padding)

        // Layout editor previews keep the view visible; at runtime it begins as GONE.
        if (!isInEditMode) {
            visibility = View.GONE
        }
    }

    @Synchronized
    fun stopLoading() {
        stopped = true
        // Cleared before hiding, so that no queued runnable runs after the stop.
        removeLoadingCallbacks()
        animating = false
        stopAnimation()
        visibility = View.GONE
    }

    private fun removeLoadingCallbacks() {
        // The legacy branch removes the two runnables from delayedHandler and removes
        // startRunnable from the view queue, which is where loadingAnimationCallback posts
        // restarts below API 24.
        if (legacyAnimation) {
            delayedHandler.removeCallbacks(showRunnable)
            delayedHandler.removeCallbacks(hideRunnable)
            removeCallbacks(startRunnable)
        } else {
            removeCallbacks(showRunnable)
            removeCallbacks(hideRunnable)
        }
    }

    private fun stopAnimation() {
        // Unregistering before stop() keeps the end callback from restarting the drawable.
        loadingDrawable.unregisterAnimationCallback(loadingAnimationCallback)
        loadingDrawable.stop()
    }

    private var animating = false

    /**
     * Created only on first use; NONE skips synchronization of the lazy initializer.
     */
    private val startRunnable by lazy(LazyThreadSafetyMode.NONE) {
        Runnable { loadingDrawable.start() }
    }

    private val loadingAnimationCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            // On API 24 and above the callback restarts the drawable directly; older versions post
            // the restart to the view's queue instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                loadingDrawable.start()
            } else {
                post(startRunnable)
            }
        }
    }

    private val delayedHandler by lazy(LazyThreadSafetyMode.NONE) {
        Handler(Looper.getMainLooper())
    }

    /**
     * API 24 以下的延迟任务通过主线程 Handler 管理
     */
    private val legacyAnimation: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.N

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only a view that is not stopped and not already animating registers the looping callback
        // and starts.
        if (!stopped && !animating) {
            // start animation
            loadingDrawable.registerAnimationCallback(loadingAnimationCallback)
            loadingDrawable.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeLoadingCallbacks()
        stopAnimation()
    }

    companion object {
        private const val NO_FLAGS = 0
    }

}
