/*
 * Captures an exception and a selector into a no-argument function. When invoked, it builds text
 * about that exception using a wallet, auth or MFA describer.
 */
package com.gartatra.sdk.android.Module;

import kotlin.jvm.functions.Function0;

public final class ExceptionThunk implements Function0 {
    public final int selector;
    public final Exception error;

    public ExceptionThunk(Exception error, int selector) {
        this.selector = selector;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 to 2 go to WalletsModule and 3 and 4 to AuthModule. Any other value,
        // negatives included, reaches MfaModule.exceptionMessage.
        switch (selector) {
            case 0:
                return WalletsModule.describeDelegatedAccessError(error);
            case 1:
                return WalletsModule.describeRequiresDelegationError(error);
            case 2:
                return WalletsModule.describeDelegatedStatusError(error);
            case 3:
                return AuthModule.exceptionLogMessage(error);
            case 4:
                return AuthModule.exceptionErrorMessage(error);
            default:
                return MfaModule.exceptionMessage(error);
        }
    }
}
