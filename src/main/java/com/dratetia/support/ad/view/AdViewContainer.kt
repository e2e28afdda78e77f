/*
 * FrameLayout base for ad views that records touch coordinates, can force its height from its
 * width via scale, and relays screen-visibility events from its detector. Each instance creates a
 * VerticalScrollableScreenDetector on itself, and every layout pass re-runs its visibility check.
 * Visible and hidden results toggle detectionPaused and are forwarded to onScreenListener.
 * Lifecycle callbacks arriving through a bound LifecycleOwner pause and resume detection,
 * onDestroy removes the detector's listeners, and going GONE or INVISIBLE resets the detector's
 * state.
 */
package com.dratetia.support.ad.view

import ad.api.AdItem
import ad.lifecycle.LifecycleBinder
import ad.lifecycle.ScreenCallbacks
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.lifecycle.LifecycleOwner
import com.dratetia.support.ad.utils.screenDetector.ScreenDetector
import com.dratetia.support.ad.utils.screenDetector.ScreenVisibilityListener
import com.dratetia.support.ad.utils.screenDetector.VerticalScrollableScreenDetector

/**
 * 基础的广告容器，带有缩放和测量功能
 *
 */
abstract class AdViewContainer
@JvmOverloads
constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), AdContainer, ScreenVisibilityListener, ScreenCallbacks {
    val lifecycleBinder by lazy(LazyThreadSafetyMode.NONE) {
        LifecycleBinder(this)
    }

    // Rebinding moves the observer from the old owner to the new one; binding the same owner again
    // is a no-op, so the observer is never added twice.
    fun bindLifecycle(owner: LifecycleOwner) {
        val binder = lifecycleBinder
        if (binder.owner != owner) {
            binder.owner?.lifecycle?.removeObserver(binder.observer)
            owner.lifecycle.addObserver(binder.observer)
            binder.owner = owner
        }
    }

    /**
     * 广告可见回调
     */
    override fun onScreenVisible() {
        // The pause is cleared before the external listener hears about it.
        resumeDetection()
        onScreenListener?.onScreenVisible()
    }

    // Raw values are screen coordinates, relative values are within this view, and percent values
    // are per-mille of adWidth and adHeight: a relative x of 150 in a 300-wide ad gives 500.
    var actionDownX: Int = 0
        private set
    var actionDownY: Int = 0
        private set
    var actionUpX: Int = 0
        private set
    var actionUpY: Int = 0
        private set
    var relativeDownX: Int = 0
        private set
    var relativeDownY: Int = 0
        private set
    var relativeUpX: Int = 0
        private set
    var relativeUpY: Int = 0
        private set
    var adWidth: Int = 0
        private set
    var adHeight: Int = 0
        private set
    var percentDownX: Int = 0
        private set
    var percentDownY: Int = 0
        private set
    var percentUpX: Int = 0
        private set
    var percentUpY: Int = 0
        private set


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            actionDownX = ev.rawX.toInt()
            actionDownY = ev.rawY.toInt()
            relativeDownX = ev.x.toInt()
            relativeDownY = ev.y.toInt()
            percentDownX = (relativeDownX.toDouble() / adWidth * 1000).toInt()
            percentDownY = (relativeDownY.toDouble() / adHeight * 1000).toInt()
        } else if (ev.action == MotionEvent.ACTION_UP) {
            actionUpX = ev.rawX.toInt()
            actionUpY = ev.rawY.toInt()
            relativeUpX = ev.x.toInt()
            relativeUpY = ev.y.toInt()
            percentUpX = (relativeUpX.toDouble() / adWidth * 1000).toInt()
            percentUpY = (relativeUpY.toDouble() / adHeight * 1000).toInt()
        }
        // Coordinates are only recorded; the event is still dispatched normally and its result
        // returned unchanged.
        return super.dispatchTouchEvent(ev)
    }

    var stateListener: AdStateListener? = null

    /**
     * 缩放比例
     */
    var scale = 0f

    /**
     * 广告是否在屏幕内
     */
    var onScreenListener: ScreenVisibilityListener? = null

    /** True while the screen is paused or the ad is off screen. */
    var detectionPaused = false
        private set

    // Only sets the flag; this class does not read detectionPaused anywhere else.
    fun pauseDetection() {
        detectionPaused = true
    }

    fun resumeDetection() {
        detectionPaused = false
    }

    /**
     * 广告是否可见
     */
    var onScreenDetector: ScreenDetector = VerticalScrollableScreenDetector(this, this)

    /**
     * 广告隐藏回调
     */
    override fun onScreenHidden() {
        pauseDetection()
        onScreenListener?.onScreenHidden()
    }

    override fun onDestroy() {
        // The detector's start() unregisters its scroll, attach and app-bar listeners.
        onScreenDetector?.start()
    }

    /**
     * 只作检查广告是否可见用
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Captured here for the per-mille touch math in dispatchTouchEvent.
        adWidth = this@AdViewContainer.width
        adHeight = this@AdViewContainer.height
        // stop() runs the visibility check, so every layout pass can report a visibility change.
        onScreenDetector?.stop()
    }

    /**
     * 测量
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A GONE container measures as 0x0 and its children are not measured at all.
        if (visibility == View.GONE) {
            //如果隐藏，一切复原
            setMeasuredDimension(0, 0)
            return
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With no positive scale, or no width yet, the normal FrameLayout measurement stands.
        if (scale <= 0 || measuredWidth <= 0) {
            // 没有缩放效果
            return
        }

        // Height follows width: 1080 wide with scale 0.5625 gives 607 (607.5 truncated).
        val targetHeight = (measuredWidth * scale).toInt()
        setMeasuredDimension(measuredWidth, targetHeight)

        val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
        val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY)
        // Children are re-measured at exactly the forced size so they fill the scaled container.
        measureChildren(childWidthMeasureSpec, childHeightMeasureSpec)
    }

    abstract val currentAd: AdItem?

    override fun onPause() {
        // The screen lifecycle only flags the pause; no listeners are removed.
        pauseDetection()
    }

    override fun onResume() {
        resumeDetection()
    }

    /**
     * 设置监听广告是否可见的控制器
     */
    fun setOnScreenDetectorListener(listener: ScreenVisibilityListener) {
        this.onScreenListener = listener
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Resetting clears the detector's adVisible flag, so the next visible check fires
        // onScreenVisible again; VISIBLE resets nothing.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            onScreenDetector?.release()
        }
    }

    override fun onRelease() {
    }

    override fun onCreate() {
    }


    override fun onStart() {
    }

    override fun onStop() {
    }


}
