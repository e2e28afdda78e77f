/*
 * Contract for showing a new resource in a target; Target is an empty marker type.
 */
package app.transition;

public interface Transition<R> {
    interface Target {
    }

    boolean apply(R current, Target target);
}
