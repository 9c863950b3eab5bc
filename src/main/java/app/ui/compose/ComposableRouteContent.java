package app.ui.compose;

import app.board.ScreensKt;
import app.common.CommonScreens;
import app.flags.FlagsKt;

/**
 * kind selects which composable is invoked again. Any kind above 3 renders BoardContent.
 */
public final class ComposableRouteContent implements K5.e_2 {
    public final int kind;
    public final K5.a_2 content;
    public final K5.c_2 action;
    public final int flags;

    public ComposableRouteContent(K5.a_2 content, K5.c_2 action, int flags, int kind) {
        this.kind = kind;
        this.content = content;
        this.action = action;
        this.flags = flags;
    }

    /**
     * Holds the same fields as the other constructor with the first two parameters swapped, so
     * both overloads can exist side by side.
     */
    public ComposableRouteContent(K5.c_2 action, K5.a_2 content, int flags, int kind) {
        this.kind = kind;
        this.action = action;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        x0.m_2 composer = (x0.m_2) composerArg;
        // In every kind, changedArg must be an Integer, but its value is ignored. Bit 0 of flags
        // is set before a0, e.g. flags 4 becomes 5.
        switch (kind) {
            case 0:
                ((Integer) changedArg).intValue();
                int changedRoute = x0.d_2.a0(this.flags | 1);
                AppScreens.RouteScreen(changedRoute, this.content, this.action, composer);
                return x5.z.a;
            case 1:
                ((Integer) changedArg).intValue();
                int changedFlags = x0.d_2.a0(this.flags | 1);
                FlagsKt.FlagPicker(changedFlags, this.content, this.action, composer);
                return x5.z.a;
            case 2:
                ((Integer) changedArg).intValue();
                int changedSheet = x0.d_2.a0(this.flags | 1);
                CommonScreens.ActionSheet(changedSheet, this.content, this.action, composer);
                return x5.z.a;
            case 3:
                ((Integer) changedArg).intValue();
                int changedDialog = x0.d_2.a0(this.flags | 1);
                CommonScreens.ActionDialog(changedDialog, this.content, this.action, composer);
                return x5.z.a;
            default:
                ((Integer) changedArg).intValue();
                int changedBoard = x0.d_2.a0(this.flags | 1);
                ScreensKt.BoardContent(changedBoard, this.content, this.action, composer);
                return x5.z.a;
        }
    }
}
