package com.gartatra.sdk.android.Handlers;

import com.gartatra.sdk.android.core.Message;

/**
 * Label or summary for a handler Message. The selector picks the handler and the stage; any value
 * above 6 gives the storage handler's raw summary.
 */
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
        return SetupKeychainHandler$register$3.describeIsAvailable(message);
    case 1:
        return SetupLogHandler$register$5.errorSessionLabel(message);
    case 2:
        return SetupManifestHandler$register$3.manifestInvokedLabel(message);
    case 3:
        return SetupManifestHandler$register$3.manifestRespondingLabel(message);
    case 4:
        return SetupUrlHandler$register$3.completedLogMessage(message);
    case 5:
        return SetupWalletConnectedHandler$register$3.invokedLogMessage(message);
    case 6:
        return SetupLogHandler.logSessionLabel(message);
    default:
        return SetupStorageHandler.rawMessageSummary(message);
}
    }
}
