/*
 * Chooses the transition for a finished image request: a cross-fade for success results not served
 * from the memory cache, and no animation otherwise. The settings are fixed at 120 ms with
 * crossFade false, so equals and hashCode treat every instance alike.
 */
package app.transition;

import app.image.ImageTarget;
import app.model.AccountState;
import app.model.CoinInfo;
import app.session.CacheStrategy;

public final class CrossFadeFactory implements TransitionFactory {
    public final int durationMillis = 120;
    public final boolean crossFade = false;

    @Override
    public final ImageTransition create(ImageTarget request, CoinInfo result) {
        boolean shouldCrossFade = result instanceof AccountState;
        // Only an AccountState whose cacheStrategy is not MEMORY_CACHE gets a cross-fade. A
        // memory-cache hit, or any other CoinInfo such as a placeholder, goes to NoTransition.
        if (shouldCrossFade && ((AccountState) result).cacheStrategy != CacheStrategy.MEMORY_CACHE) {
            return new CrossFadeTransition(request, result, this.durationMillis, this.crossFade);
        }
        return new NoTransition(request, result);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CrossFadeFactory)) {
            return false;
        }
        CrossFadeFactory o = (CrossFadeFactory) other;
        // Both fields are fixed constants, so any two CrossFadeFactory instances compare equal.
        return this.durationMillis == o.durationMillis && this.crossFade == o.crossFade;
    }

    @Override
    public final int hashCode() {
        // This gives 120 * 31 + Boolean.hashCode(false), which is 3720 + 1237 = 4957 for every
        // instance.
        return Boolean.hashCode(this.crossFade) + (this.durationMillis * 31);
    }
}
