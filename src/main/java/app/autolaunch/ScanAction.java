/*
 * Compose callback that redraws GameScreensKt.GameIcon with the captured scanner and threshold. It
 * takes the Composer from its first argument and ignores the second.
 */
package app.autolaunch;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScanAction implements Function2 {
    public final int mode;
    public final GameInfo scanner;
    public final float threshold;
    public final int limit;

    public ScanAction(GameInfo scanner, float threshold, int limit, int mode) {
        this.mode = mode;
        this.scanner = scanner;
        this.threshold = threshold;
        this.limit = limit;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Mode 0, mode 1 and any other value all make the same GameIcon call, so mode does not
        // change the output.
        switch (this.mode) {
            default: {
                // limit is passed with its low bit set, so limit 2 reaches x0.d_2.a0 as 3.
                GameScreensKt.GameIcon(this.scanner, this.threshold, composer, x0.d_2.a0(this.limit | 1));
                return Unit.INSTANCE;
            }
            case 0: {
                GameScreensKt.GameIcon(this.scanner, this.threshold, composer, x0.d_2.a0(this.limit | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                GameScreensKt.GameIcon(this.scanner, this.threshold, composer, x0.d_2.a0(this.limit | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
