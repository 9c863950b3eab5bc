package app.ui.compose;

import app.board.ScreensKt;
import app.extra.ExtraScreens;
import app.flags.FlagsKt;
import app.trade.TradeScreens;
import app.ui.ChatScreen;

/**
 * kind selects a screen that takes no parameters besides flags. Kinds 5 and above all render
 * FlagList.
 */
public final class ScreenAction implements K5.e_2 {
    public final int kind;
    public final int flags;

    public ScreenAction(int flags, int kind) {
        this.kind = kind;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        x0.m_2 composer = (x0.m_2) composerArg;
        ((Integer) changedArg).intValue();
        // changedArg must be an Integer but is otherwise ignored. Every kind passes a0 of flags
        // with bit 0 set, e.g. 2 becomes 3.
        switch (kind) {
            case 0:
                int changedRoot = x0.d_2.a0(this.flags | 1);
                AppScreens.RootScreen(changedRoot, composer);
                return x5.z.a;
            case 1:
                int changedChat = x0.d_2.a0(this.flags | 1);
                ChatScreen.ChatPanel(changedChat, composer);
                return x5.z.a;
            case 2:
                int changedExtra = x0.d_2.a0(this.flags | 1);
                ExtraScreens.ExtraScreen(changedExtra, composer);
                return x5.z.a;
            case 3:
                int changedBoard = x0.d_2.a0(this.flags | 1);
                ScreensKt.BoardScreen(changedBoard, composer);
                return x5.z.a;
            case 4:
                int changedTrade = x0.d_2.a0(this.flags | 1);
                TradeScreens.TradeScreen(changedTrade, composer);
                return x5.z.a;
            case 5:
                int changedFlags = x0.d_2.a0(this.flags | 1);
                FlagsKt.FlagList(changedFlags, composer);
                return x5.z.a;
            default:
                int changedDefault = x0.d_2.a0(this.flags | 1);
                FlagsKt.FlagList(changedDefault, composer);
                return x5.z.a;
        }
    }
}
