/*
 * Plays the factory's animation only for a resource that is not the first and came from the memory
 * cache; every other case gets NO_OP. The animation transition is built on first need and then
 * reused.
 */
package app.transition;

public class AnimationTransitionFactory<R> implements TransitionFactory<R> {

    public final AnimationTransition.AnimationFactory animationFactory;

    public Transition<R> animationTransition;

    public AnimationTransitionFactory(AnimationTransition.AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override
    public Transition<R> getTransition(boolean isFirstResource, boolean isFromMemoryCache) {
        if ((isFirstResource) || !isFromMemoryCache) {
            return (Transition<R>) NoTransition.NO_OP;
        } else {
            if (animationTransition == null) {
                animationTransition = new AnimationTransition<>(animationFactory);
            }
            return animationTransition;
        }
    }

}
