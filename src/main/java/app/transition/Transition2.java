package app.transition;

/**
 * Applies a visual change when a loaded resource reaches a target.
 */
public interface Transition2<R> {
    interface Target2 {
    }

    /**
     * Returns whether the transition itself placed the resource.
     */
    boolean apply(R current, Target2 target);
}
