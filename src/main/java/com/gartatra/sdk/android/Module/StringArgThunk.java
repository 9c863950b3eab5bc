/*
 * Defers text built from one captured string. Selector 0 gives AuthModule's log text, 1 its error
 * text, and any other value a WalletConnect session-delete log.
 */
package com.gartatra.sdk.android.Module;

import kotlin.jvm.functions.Function0;

public final class StringArgThunk implements Function0 {
    public final int selector;
    public final String text;

    /**
     * Takes text before the selector, like ExceptionThunk and MessageThunk.
     */
    public StringArgThunk(String text, int selector) {
        this.selector = selector;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return AuthModule.textLogMessage(text);
            case 1:
                return AuthModule.textErrorMessage(text);
            default:
                return WalletConnectModule.deleteParsedLog(text);
        }
    }
}
