package app.transition;

/**
 * Picks the transition for a loaded resource from where it came from.
 */
public interface TransitionFactory<R> {
    Transition<R> getTransition(boolean isFirstResource, boolean isFromMemoryCache);
}
