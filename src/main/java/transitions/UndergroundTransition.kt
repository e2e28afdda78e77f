/*
 * Animates a view's top and bottom edges between its layout positions before and after a scene
 * change. Both capture passes store the view's left, top, right and bottom in parent coordinates
 * under PROP_BOUNDS. createAnimator reads the pair, clamps the starting edges into the scene
 * root's height, and plays a top animator and a bottom animator together with the transition's
 * duration and interpolator. While that set runs, an UndergroundDrawable background is flagged as
 * animating.
 */
package transitions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.transition.Transition
import android.transition.TransitionValues
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import com.tormeren.duobao.ui.main.provider.CoinsUpdateListener
import com.dratetia.support.ad.view.UndergroundDrawable

@RequiresApi(21)
internal class UndergroundTransition : Transition() {

    companion object {
        private const val PROP_BOUNDS = "clad:undergroundImage:bounds"
    }

    private fun captureBounds(transitionValues: TransitionValues) {
        val view = transitionValues.view
        // A bounds entry is written when any one of these holds; if none does, nothing is stored
        // for the view.
        if (view.isLaidOut || view.visibility != View.GONE || view.height != 0) {
            transitionValues.values[PROP_BOUNDS] = Rect(
                view.left, view.top, view.right,
                view.bottom
            )
        }
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        captureBounds(transitionValues)
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        captureBounds(transitionValues)
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {

        // Both states are needed, so a view present in only one scene gets no animator.
        if (startValues != null && endValues != null) {
            val startValuesMap = startValues.values
            val endValuesMap = endValues.values
            val start = startValuesMap[PROP_BOUNDS] as Rect
            val end = endValuesMap[PROP_BOUNDS] as Rect
            val view = endValues.view
            val fullHeight = sceneRoot.height
            val animatorSet = AnimatorSet()
            // A start top above the parent is clamped, e.g. -40 starts the animation at 0.
            val fromTop = if (start.top < 0) 0 else start.top
            // Top is animated as a plain int rather than a view property; each frame value goes to
            // CoinsUpdateListener built for the view.
            val topAnimator = ValueAnimator.ofInt(fromTop, end.top)
            topAnimator.addUpdateListener(CoinsUpdateListener(view))
            // When it ends, the top animator's update listeners and its listeners, this one
            // included, are cleared.
            topAnimator.addListener(AnimatorCleanupListener(topAnimator))
            // A start bottom past the scene root is clamped, e.g. 1200 with a height of 1000
            // starts at 1000.
            val fromBottom = if (start.bottom < fullHeight) start.bottom else fullHeight
            val toBottom = end.bottom
            // ObjectAnimator drives the property named "bottom" through the view's setBottom.
            val bottomAnimator = ObjectAnimator.ofInt(view, "bottom", fromBottom, toBottom)
            animatorSet.playTogether(topAnimator, bottomAnimator)
            animatorSet.duration = duration
            animatorSet.interpolator = interpolator
            animatorSet.addListener(UndergroundDrawableListener(view))
            return animatorSet
        }
        return null
    }

    private class AnimatorCleanupListener(private val mAnimator: ValueAnimator) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            mAnimator.removeAllUpdateListeners()
            mAnimator.removeAllListeners()
        }
    }

    private class UndergroundDrawableListener(private val mTarget: View) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator?) {
            val underground = mTarget.background
            if (underground is UndergroundDrawable) {
                // flags the drawable as animating while the bounds change
                underground.isAnimating = true
            }
        }

        override fun onAnimationEnd(animation: Animator?) {
            val underground = mTarget.background
            if (underground is UndergroundDrawable) {
                underground.isAnimating = false
            }
            // Also drops every listener from the finished animator, this one included.
            animation?.removeAllListeners()
        }
    }
}
