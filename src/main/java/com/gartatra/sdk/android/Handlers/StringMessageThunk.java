/*
 * Defers a log message built from a text and a Message: selector 0 gives the download-finished
 * text, 1 to 5 keychain operation descriptions, and any other value the platform handler's
 * completed text.
 */
package com.gartatra.sdk.android.Handlers;

import com.gartatra.sdk.android.core.Message;

public final class StringMessageThunk implements kotlin.jvm.functions.Function0 {

    public final int selector;
    public final String text;
    public final Message message;

    public StringMessageThunk(String text, Message message, int selector) {
        this.selector = selector;
        this.text = text;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
    case 0:
        return SetupDownloadFileHandler.doneLogMessage(text, message);
    case 1:
        return SetupKeychainHandler.describeSign(text, message);
    case 2:
        return SetupKeychainHandler.describeRemoveKey(text, message);
    case 3:
        return SetupKeychainHandler.describeHasKey(text, message);
    case 4:
        return SetupKeychainHandler.describeGenerateKey(text, message);
    case 5:
        return SetupKeychainHandler.describeGetPublicKey(text, message);
    // Covers selector 6 and every unmatched value.
    default:
        return SetupPlatformHandlerKt.completedLogMessage(text, message);
}
    }
}
