/*
 * Defers one of two log messages, each built from a text, a payload and a Message; the constructor
 * used decides which one.
 */
package com.gartatra.sdk.android.Handlers;

import com.gartatra.sdk.android.Models.OpenAuthenticationWindowArgs;
import com.gartatra.sdk.android.core.Message;

public final class StringArgsThunk implements kotlin.jvm.functions.Function0 {

    public final int selector;
    /**
     * Holds a generated key id for selector 0 or OpenAuthenticationWindowArgs for selector 1, and
     * invoke casts it to match.
     */
    public final Object payload;
    public final String text;
    public final Message message;

    /**
     * The two constructors differ in parameter order: text comes first here and the args object
     * first below.
     */
    public StringArgsThunk(String text, String generatedKeyId, Message message) {
        selector = 0;
        this.text = text;
        this.payload = generatedKeyId;
        this.message = message;
    }

    public StringArgsThunk(OpenAuthenticationWindowArgs args, String text, Message message) {
        selector = 1;
        this.payload = args;
        this.text = text;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
    case 0:
        {
        Message message = this.message;
        return SetupKeychainHandler.describePruneToPublicKey(text, (String) payload, message);
        }
    // Only the second constructor sets selector 1, so this branch always sees an
    // OpenAuthenticationWindowArgs payload.
    default:
        {
        String text = this.text;
        Message message = this.message;
        return SetupPlatformHandlerKt.startedLogMessage((OpenAuthenticationWindowArgs) payload, text, message);
        }
}
    }
}
