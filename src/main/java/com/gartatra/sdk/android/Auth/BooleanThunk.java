/*
 * Builds one of several log strings from a single boolean, chosen by selector, or saves a theme
 * name instead for any selector outside 0 to 3.
 */
package com.gartatra.sdk.android.Auth;

import com.gartatra.sdk.android.Module.WalletConnectModule;
import com.gartatra.sdk.android.core.VisibilityModule;

import app.theme.ThemeStorage;

import kotlin.Unit;

public final class BooleanThunk implements kotlin.jvm.functions.Function0 {

    public final int selector;
    public final boolean flag;

    public BooleanThunk(boolean flag, int selector) {
        this.selector = selector;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        boolean flag = this.flag;
        switch (selector) {
    case 0:
        return AuthCallbackActivity.handledMessage(flag);
    case 1:
        return WalletConnectModule.proposalEmittedLog(flag);
    case 2:
        return WalletConnectModule.requestEmittedLog(flag);
    case 3:
        return VisibilityModule.setOverrideVisibleMessage(flag);
    // Reached by every selector other than 0 to 3: true saves "light", false saves "dark", and
    // Unit is returned instead of a message.
    default:
        {
            ThemeStorage.INSTANCE.saveTheme(flag ? "light" : "dark");
            return Unit.INSTANCE;
        }
}
    }
}
