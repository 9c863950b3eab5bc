/*
 * Factory that always yields NoTransition, and whose instances are all interchangeable.
 */
package app.transition;

import app.image.ImageTarget;
import app.model.CoinInfo;

public final class NoTransitionFactory implements TransitionFactory {
    @Override
    public final ImageTransition create(ImageTarget request, CoinInfo result) {
        return new NoTransition(request, result);
    }

    @Override
    public final boolean equals(Object other) {
        // Every NoTransitionFactory equals every other, and all share the class's hash, so any
        // instance can stand in for NONE.
        return other instanceof NoTransitionFactory;
    }

    @Override
    public final int hashCode() {
        return NoTransitionFactory.class.hashCode();
    }
}
