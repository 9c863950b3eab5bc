/*
 * Turns an image request and its CoinInfo result into an ImageTransition. NONE is a shared factory
 * that never animates.
 */
package app.transition;

import app.image.ImageTarget;
import app.model.CoinInfo;

public interface TransitionFactory {
    NoTransitionFactory NONE = new NoTransitionFactory();

    ImageTransition create(ImageTarget imageRequest, CoinInfo coinInfo);
}
