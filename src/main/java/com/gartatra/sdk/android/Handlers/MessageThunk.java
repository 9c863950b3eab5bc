/*
 * Builds a log label or summary for a single Message: selectors 0 to 6 pick keychain, log,
 * manifest, URL and wallet-connected wording, and any other value the storage summary.
 */
package com.gartatra.sdk.android.Handlers;

import com.gartatra.sdk.android.core.Message;

public final class MessageThunk implements kotlin.jvm.functions.Function0 {

    public final int selector;
    public final Message message;

    public MessageThunk(Message message, int selector) {
        this.selector = selector;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
    case 0:
        return SetupKeychainHandler.describeIsAvailable(message);
    case 1:
        return SetupLogHandler.errorSessionLabel(message);
    case 2:
        return SetupManifestHandler.manifestInvokedLabel(message);
    case 3:
        return SetupManifestHandler.manifestRespondingLabel(message);
    case 4:
        return SetupUrlHandler.completedLogMessage(message);
    case 5:
        return SetupWalletConnectedHandler.invokedLogMessage(message);
    case 6:
        return SetupLogHandler.logSessionLabel(message);
    default:
        // Reached by selector 7 and every unmatched value.
        return SetupStorageHandler.rawMessageSummary(message);
}
    }
}
