/*
 * Composer callback that reruns one argument-free screen chosen by kind. Kinds 0 to 5 give
 * AppScreens.Content, ChatPanel, ExtraScreen, BoardScreen, TradeScreen and FlagList, and any other
 * kind gives FlagList too. Each branch derives its changed flags from the stored flags with bit 0
 * forced on.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.board.ScreensKt;
import app.extra.ExtraScreens;
import app.flags.FlagsKt;
import app.trade.TradeScreens;
import app.ui.ChatScreen;

public final class ScreenAction implements Function2<Object, Object, Object> {
    public final int kind;
    public final int flags;

    public ScreenAction(int flags, int kind) {
        this.kind = kind;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The Integer cast above runs before the switch, so a wrong argument type throws for every
        // kind; its value is not used.
        switch (kind) {
            case 0:
                // Example: flags 0 gives 0 | 1 = 1 before updateChangedFlags; every branch does
                // the same.
                int changedRoot = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // The only instance call here, and it takes the composer first, unlike the static
                // screens below.
                AppScreens.INSTANCE.Content(composer, changedRoot);
                return Unit.INSTANCE;
            case 1:
                int changedChat = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ChatScreen.ChatPanel(changedChat, composer);
                return Unit.INSTANCE;
            case 2:
                int changedExtra = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ExtraScreens.ExtraScreen(changedExtra, composer);
                return Unit.INSTANCE;
            case 3:
                int changedBoard = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ScreensKt.BoardScreen(changedBoard, composer);
                return Unit.INSTANCE;
            case 4:
                int changedTrade = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                TradeScreens.TradeScreen(changedTrade, composer);
                return Unit.INSTANCE;
            case 5:
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                FlagsKt.FlagList(changedFlags, composer);
                return Unit.INSTANCE;
            default:
                // Same FlagList call as kind 5, used for every unlisted kind.
                int changedDefault = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                FlagsKt.FlagList(changedDefault, composer);
                return Unit.INSTANCE;
        }
    }
}
