/*
 * Transition that does nothing and reports false, with one shared instance and a factory that
 * returns that same instance whatever flags it gets.
 */
package app.transition;

public class NoTransition<R> implements Transition<R> {

    public static final NoTransition<?> NO_OP = new NoTransition<>();

    public static final TransitionFactory<?> NO_OP_FACTORY = new NoTransitionFactory<>();

    @Override
    public boolean apply(Object current, Target target) {
        return false;
    }

    public static class  NoTransitionFactory<R> implements TransitionFactory<R> {

        @Override
        public Transition<R> getTransition(boolean isFirstResource, boolean isFromMemoryCache) {
            return (Transition<R>)NO_OP;
        }
    }
}
