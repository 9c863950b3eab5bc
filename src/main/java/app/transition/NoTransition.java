/*
 * Delivers an image result to its target right away, with no animation, choosing the callback by
 * the result's type.
 */
package app.transition;

import android.graphics.drawable.Drawable;

import app.errors.UnsupportedInputException;
import app.image.ImageTarget;
import app.model.AccountState;
import app.model.CoinInfo;
import app.model.PlaceholderState;

public final class NoTransition implements ImageTransition {
    public final ImageTarget request;
    public final CoinInfo target;

    public NoTransition(ImageTarget request, CoinInfo target) {
        this.request = request;
        this.target = target;
    }

    @Override
    public final void transition() {
        CoinInfo coinInfo = this.target;
        // An AccountState is a success, and its own drawable goes to onSuccess.
        if (coinInfo instanceof AccountState) {
            Drawable drawable = ((AccountState) coinInfo).drawable;
            this.request.onSuccess(drawable);
            return;
        }
        // A PlaceholderState goes to onError with its drawable.
        if (coinInfo instanceof PlaceholderState) {
            Drawable drawable = ((PlaceholderState) coinInfo).drawable;
            this.request.onError(drawable);
            return;
        }
        // Any other CoinInfo subtype is rejected.
        throw new UnsupportedInputException(0);
    }
}
