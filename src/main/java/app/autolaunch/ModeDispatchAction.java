/*
 * Compose callback that chooses a card by mode. Mode 0 draws GameScreensKt.DefendCard, and every
 * other value draws ActionCard; both get the same repository and callback.
 */
package app.autolaunch;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ModeDispatchAction implements Function2 {
    public final int mode;
    public final GameCoin repository;
    public final Function0 callback;
    public final int retries;

    public ModeDispatchAction(GameCoin repository, Function0 callback, int retries, int mode) {
        this.mode = mode;
        this.repository = repository;
        this.callback = callback;
        this.retries = retries;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        switch (this.mode) {
            default: {
                // The retries value is passed with its low bit set, so retries 4 reaches x0.d_2.a0
                // as 5. The second invoke argument is ignored.
                GameScreensKt.ActionCard(this.repository, this.callback, composer, x0.d_2.a0(this.retries | 1));
                return Unit.INSTANCE;
            }
            case 0: {
                GameScreensKt.DefendCard(this.repository, this.callback, composer, x0.d_2.a0(this.retries | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
