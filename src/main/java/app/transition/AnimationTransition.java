package app.transition;

import android.view.View;
import android.view.animation.Animation;

import g3.ViewLoadTarget;

/**
 * A {@link Transition} that performs an animation inside a {@link android.view.View}.
 *
 * @param <R> The type of data that is being transitioned.
 */
public class AnimationTransition<R> implements Transition<R> {

    public final AnimationFactory animationFactory;

    public interface AnimationFactory {
        Animation build();
    }

    public AnimationTransition(AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override
    public boolean apply(R current, Target target) {
        // The target must be a ViewLoadTarget, or the cast throws.
        View view = ((ViewLoadTarget)target).view;
        if (view == null)
            return false;
        // Cancels any running animation so a fresh one starts cleanly. Always returns false
        // because the resource is never set here.
        view.clearAnimation();
        view.startAnimation(animationFactory.build());
        return false;
    }


}
