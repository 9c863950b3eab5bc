/*
 * Produces a value that needs no input, mostly a fixed log or registration message from one of the
 * handler setup classes, chosen by selector.
 */
package com.gartatra.sdk.android.Handlers;

public final class NoArgDispatcher implements kotlin.jvm.functions.Function0 {

    public final int selector;

    public NoArgDispatcher(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
    case 0:
        return SetupUrlHandler.noActivityLogMessage();
    case 1:
        return SetupUrlHandler.oauthDetectedLogMessage();
    case 2:
        return SetupUrlHandler.oauthCompletedLogMessage();
    case 3:
        // Unlike its neighbors, this case returns the current result of Handlers.getActivity
        // rather than a message string.
        return Handlers.getActivity();
    case 4:
        return SetupDownloadFileHandler.registerStartMessage();
    case 5:
        return SetupFetcherHandler.registerTag();
    case 6:
        return SetupKeychainHandler.getDescription();
    case 7:
        return SetupLogHandler.registerLogLabel();
    case 8:
        return SetupManifestHandler.registerManifestLabel();
    case 9:
        return SetupPasskeyPlatformHandler.getDescription();
    case 10:
        return SetupPlatformHandlerKt.registerLogMessage();
    case 11:
        return SetupStorageHandler.initializingMessage();
    case 12:
        return SetupStorageHandler.initializedMessage();
    case 13:
        return SetupStorageHandler.registerMessage();
    case 14:
        return SetupStorageHandler.deleteSuccessMessage();
    case 15:
        return SetupStorageHandler.saveSuccessMessage();
    case 16:
        return SetupUrlHandler.registrationLogMessage();
    default:
        // Selector 17 and any unmatched value land here.
        return SetupWalletConnectedHandler.registrationLogMessage();
}
    }
}
