/*
 * Provides two shared composable bodies with no captured state. Case 0 emits nothing, and case 1
 * shows a single emoji in a text style built from Dimens.toDp(48).
 */
package app.market2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.state.BasicText;
import app.typography.Components;
import app.ui.Dimens;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SingletonLambda implements Function2 {
    /**
     * DEFAULT_INSTANCE (case 0) and ALT_INSTANCE (case 1) are the only instances, and
     * ComposableCache wraps them.
     */
    public static final SingletonLambda DEFAULT_INSTANCE = new SingletonLambda(0);
    public static final SingletonLambda ALT_INSTANCE = new SingletonLambda(1);
    public final int switchCase;

    public SingletonLambda(int i) {
        this.switchCase = i;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.switchCase) {
            case 0:
                Composer composer2 = (Composer) composer;
                // When the two low bits of changed equal 2 and the composer reports getSkipping(),
                // the group is skipped to its end. With any other low-bit value the case returns
                // without emitting anything.
                if ((((Number) changed).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer2;
                    if (composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) composer;
                // This is the same test inverted. For example, changed = 6 gives 6 & 3 = 2, so the
                // emoji is emitted only if getSkipping() is false; changed = 1 always emits.
                if ((((Number) changed).intValue() & 3) != 2 || !((ComposerImpl) composer3).getSkipping()) {
                    BasicText.text("🙂", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, Components.defaultTextStyle(Dimens.toDp(48), null, 0L, 0L, 14), composer3, 6, 0, 65534);
                    return Unit.INSTANCE;
                }
                ((ComposerImpl) composer3).skipToGroupEnd();
                return Unit.INSTANCE;
        }
    }
}
