/*
 * Turns an exception into a log message: selector 0 gives the URL handler's OAuth-failure text,
 * and any other selector the storage handler's failure text.
 */
package com.gartatra.sdk.android.Handlers;

public final class ExceptionDispatcher implements kotlin.jvm.functions.Function0 {

    public final int selector;
    public final Exception error;

    public ExceptionDispatcher(Exception error, int selector) {
        this.selector = selector;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
    case 0:
        return SetupUrlHandler.oauthFailedLogMessage(error);
    default:
        return SetupStorageHandler.tinkFailureMessage(error);
}
    }
}
