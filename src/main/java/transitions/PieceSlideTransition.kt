/*
 * Slides views vertically into or out of the scene as they appear or disappear, as a Visibility
 * transition. Both capture passes record each view's on-screen rectangle under PROP_BOUNDS.
 * onAppear and onDisappear read that rectangle, computeSlideDistance turns it into an offscreen
 * translationY, and createSlideAnimator moves the view along a straight vertical path between the
 * two values. The screenLocation array is a scratch buffer shared by captureBounds and
 * computeSlideDistance, so each reads it right after filling it. A SlideEndListener registered on
 * the transition sets translationY when the transition ends.
 */
package transitions

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Path
import android.graphics.Rect
import android.transition.Transition
import android.transition.TransitionValues
import android.transition.Visibility
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi

/**
 * 滑入/滑出 transition
 */
@RequiresApi(21)
internal class PieceSlideTransition : Visibility() {
    /**
     * Scratch buffer overwritten by every getLocationOnScreen call here; its contents hold only
     * until the next call.
     */
    private val screenLocation = IntArray(2)

    override fun onAppear(
        sceneRoot: ViewGroup, view: View, startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        // The end state is needed to measure the appear slide; returning null means no
        // animation.
        if (endValues == null) {
            return null
        }
        val endBounds = endValues.values[PROP_BOUNDS] as Rect
        val endY = view.translationY
        // An appearing view starts offscreen at the computed distance and ends at its current
        // translationY.
        val startY = computeSlideDistance(sceneRoot, endBounds, view)
        return createSlideAnimator(view, startY, endY)
    }

    override fun onDisappear(
        sceneRoot: ViewGroup, view: View, startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        // Without captured start state there are no bounds to measure from, so null means no
        // animation.
        if (startValues == null) {
            return null
        }

        val startBounds = startValues.values[PROP_BOUNDS] as Rect
        val startY = view.translationY
        // Disappearing runs the other way: from the current translation out to the offscreen
        // distance.
        val endY = computeSlideDistance(sceneRoot, startBounds, view)
        return createSlideAnimator(view, startY, endY)
    }

    private fun captureBounds(transitionValues: TransitionValues) {
        val view = transitionValues.view
        view.getLocationOnScreen(screenLocation)
        // Kept in screen coordinates so computeSlideDistance can compare it with the epicenter and
        // the scene root's screen position.
        transitionValues.values[PROP_BOUNDS] = Rect(
            screenLocation[0], screenLocation[1],
            screenLocation[0] + view.width, screenLocation[1] + view.height
        )
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        // super records the values Visibility uses to decide between onAppear and onDisappear.
        super.captureEndValues(transitionValues)
        captureBounds(transitionValues)
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        super.captureStartValues(transitionValues)
        captureBounds(transitionValues)
    }

    private fun createSlideAnimator(view: View, startY: Float, endY: Float): Animator {
        val transX = view.translationX
        val path = Path()
        // X stays at the current translationX, so only Y changes along the path.
        path.moveTo(transX, startY)
        path.lineTo(transX, endY)

        val animator =
            ObjectAnimator.ofFloat(view, View.TRANSLATION_X, View.TRANSLATION_Y, path).apply {
                duration = this@PieceSlideTransition.duration
                interpolator = this@PieceSlideTransition.interpolator
            }
        // Read before the animation runs, so for an appear it is the final position and for a
        // disappear it is the resting position that the listener sets when the transition ends.
        val terminalY = view.translationY
        addListener(SlideEndListener(view, terminalY, this))
        return animator
    }

    private fun computeSlideDistance(
        sceneRoot: ViewGroup, endBounds: Rect, view: View,
    ): Float {

        //屏幕坐标
        sceneRoot.getLocationOnScreen(screenLocation)
        // Pivot is the epicenter's center if one is set, else the scene root's vertical center on
        // screen, shifted by its rounded translationY.
        val pivotY: Int
        val epicenter = epicenter
        if (epicenter == null) {
            pivotY = (screenLocation[1] + sceneRoot.height / 2.0f + Math.round(
                sceneRoot.translationY
            )).toInt()
        } else {
            pivotY = epicenter.centerY()
        }

        val referenceDistanceFromCenter = endBounds.centerY() - pivotY

        // Example: root at screen y 0 with height 1000 gives pivot 500; bounds top 600, bottom 800
        // have center 700, so 700 minus 500 is 200, positive, and the result is translationY plus
        // 1000 minus 600, i.e. 400 more. A center at or above the pivot gives translationY minus
        // bottom instead.
        return if (referenceDistanceFromCenter > 0) {
            view.translationY + sceneRoot.height - endBounds.top
        } else view.translationY - endBounds.bottom

    }


    companion object {

        private const val PROP_BOUNDS = "clad:pieceSlide:bounds"
    }


    private class SlideEndListener(
        private val slideView: View,
        private val endTranslationY: Float,
        private val mTransition: Transition
    ) : TransitionListener {

        override fun onTransitionStart(transition: Transition) {

        }

        /**
         * Sets translationY to the value read in createSlideAnimator, then unregisters itself from
         * the transition.
         */
        override fun onTransitionEnd(transition: Transition) {
            slideView.translationX = slideView.translationX
            slideView.translationY = endTranslationY
            mTransition.removeListener(this)
        }

        override fun onTransitionCancel(transition: Transition) {

        }

        override fun onTransitionPause(transition: Transition) {

        }

        override fun onTransitionResume(transition: Transition) {

        }
    }
}
