/*
 * Hands out drawable transitions: the first resource gets NO_OP, and later ones get a cross-fade,
 * built lazily and cached separately for memory-cache and other loads. Each cross-fade falls back,
 * when the view is empty, to a transition from an AnimationTransitionFactory whose alpha fade has
 * the same duration.
 */
package app.transition;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class DrawableTransitionFactory<T extends Drawable> implements TransitionFactory<T> {

    public CrossFadeTransition<T> memoryTransition;

    public CrossFadeTransition<T> diskTransition;

    public final AnimationTransitionFactory<T> transitionFactory;

    public final int durationMs;

    public DrawableTransitionFactory() {
        // Default duration is 300 ms for both the cross-fade and the fallback fade.
        durationMs = 300;
        transitionFactory = new AnimationTransitionFactory<>(new AlphaAnimationFactory(durationMs));
    }

    public DrawableTransitionFactory(int durationMs) {
        this.durationMs = durationMs;
        transitionFactory = new AnimationTransitionFactory<>(new AlphaAnimationFactory(durationMs));
    }

    @Override
    public Transition<T> getTransition(boolean isFirstResource, final boolean isFromMemoryCache) {
        if(isFirstResource){
            return (Transition<T>) NoTransition.NO_OP;
        }else if(isFromMemoryCache){
            if(memoryTransition == null){
                // Flags (false, true) make the inner factory return its alpha-fade transition, so
                // an empty view still fades in.
                Transition<T> transition = transitionFactory.getTransition(false, true);
                memoryTransition = new CrossFadeTransition<>(transition, durationMs);
            }
            return memoryTransition;
        }else{
            if(diskTransition == null){
                // Flags (false, false) make the inner factory return NO_OP, so for a non-memory
                // load into an empty view the image appears without a fade.
                Transition<T> transition = transitionFactory.getTransition(false, false);
                diskTransition = new CrossFadeTransition<>(transition, durationMs);
            }
            return diskTransition;
        }
    }

    public static class AlphaAnimationFactory implements AnimationTransition.AnimationFactory {
        public final int durationMs;

        public AlphaAnimationFactory(int durationMs) {
            this.durationMs = durationMs;
        }

        @Override
        public Animation build() {
            // Fades from fully transparent (0) to opaque (1).
            final AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(durationMs);
            return animation;
        }
    }
}
