/*
 * Composer callback that reruns one of five composables with the stored content function and
 * action. Each of those composables takes a content function and an action. kind 0 to 3 picks
 * RouteScreen, FlagPicker, ActionSheet or ActionDialog, and any other kind picks BoardContent.
 * Both constructors set the same fields and differ only in argument order.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.board.ScreensKt;
import app.common.CommonScreens;
import app.flags.FlagsKt;

public final class ComposableRouteContent implements Function2<Object, Object, Object> {
    public final int kind;
    public final Function0 content;
    public final Function1 action;
    /**
     * Changed flags recorded at construction; every branch derives its call flags from them.
     */
    public final int flags;

    public ComposableRouteContent(Function0 content, Function1 action, int flags, int kind) {
        this.kind = kind;
        this.content = content;
        this.action = action;
        this.flags = flags;
    }

    public ComposableRouteContent(Function1 action, Function0 content, int flags, int kind) {
        this.kind = kind;
        this.action = action;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        // Each branch casts changedArg to Integer and ignores its value; a non-Integer argument
        // throws ClassCastException.
        switch (kind) {
            case 0:
                ((Integer) changedArg).intValue();
                // Bit 0 is forced on before updateChangedFlags; example: flags 6 gives 6 | 1 = 7.
                int changedRoute = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                AppScreens.RouteScreen(changedRoute, this.content, this.action, composer);
                return Unit.INSTANCE;
            case 1:
                ((Integer) changedArg).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                FlagsKt.FlagPicker(changedFlags, this.content, this.action, composer);
                return Unit.INSTANCE;
            case 2:
                ((Integer) changedArg).intValue();
                int changedSheet = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                CommonScreens.ActionSheet(changedSheet, this.content, this.action, composer);
                return Unit.INSTANCE;
            case 3:
                ((Integer) changedArg).intValue();
                int changedDialog = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                CommonScreens.ActionDialog(changedDialog, this.content, this.action, composer);
                return Unit.INSTANCE;
            default:
                ((Integer) changedArg).intValue();
                int changedBoard = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Reached for kind 4 and any unlisted kind, negatives included.
                ScreensKt.BoardContent(changedBoard, this.content, this.action, composer);
                return Unit.INSTANCE;
        }
    }
}
