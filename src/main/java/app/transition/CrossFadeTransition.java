/*
 * Animates an image result into its target by wrapping the result's drawable in a cross-fade of
 * the configured length. It then reports success for an AccountState or error for a
 * PlaceholderState.
 */
package app.transition;

import android.graphics.drawable.Drawable;

import app.display.ScaleMode;
import app.drawable.CrossFadeDrawable;
import app.errors.UnsupportedInputException;
import app.image.ImageTarget;
import app.model.AccountState;
import app.model.CoinInfo;
import app.model.PlaceholderState;

/**
 * Builds a CrossFadeDrawable from the target's drawable and scale mode, and hands it to the
 * request's target.
 */
public final class CrossFadeTransition implements ImageTransition {
    public final ImageTarget request;
    public final CoinInfo target;
    public final int durationMillis;
    public final boolean crossFade;

    public CrossFadeTransition(ImageTarget request, CoinInfo target, int durationMillis, boolean crossFade) {
        this.request = request;
        this.target = target;
        this.durationMillis = durationMillis;
        this.crossFade = crossFade;
        // A zero or negative duration throws after the fields are assigned, so the constructor
        // never returns an instance with such a duration.
        if (!(durationMillis > 0)) {
            throw new IllegalArgumentException("durationMillis must be > 0.");
        }
    }

    @Override
    public final void transition() {
        CoinInfo coinInfo = this.target;
        // The drawable and the scale come from the CoinInfo itself, so they are read the same way
        // for either subtype.
        Drawable current = coinInfo.getDrawable();
        ScaleMode scale = coinInfo.getOptions().scale;
        // The drawable fades unless the result is an AccountState marked cached. A
        // PlaceholderState always fades.
        boolean shouldFade = !(coinInfo instanceof AccountState) || !((AccountState) coinInfo).cached;
        int i = this.durationMillis;
        boolean z = this.crossFade;
        CrossFadeDrawable drawable = new CrossFadeDrawable(current, scale, i, shouldFade, z);
        // Only AccountState and PlaceholderState are accepted. Any other CoinInfo throws
        // UnsupportedInputException.
        if (!(coinInfo instanceof AccountState) && !(coinInfo instanceof PlaceholderState)) {
            throw new UnsupportedInputException(0);
        }
        // Both callbacks receive the cross-fade drawable, not the raw one.
        if (coinInfo instanceof AccountState) {
            this.request.onSuccess(drawable);
        } else {
            this.request.onError(drawable);
        }
    }
}
