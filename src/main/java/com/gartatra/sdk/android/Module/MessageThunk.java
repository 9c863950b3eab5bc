/*
 * Holds a Message and a selector in a no-argument function. When invoked, it returns a description
 * of the message from AuthModule for selector 0 and from UserInterfaceModule otherwise.
 */
package com.gartatra.sdk.android.Module;

import com.gartatra.sdk.android.core.Message;

import kotlin.jvm.functions.Function0;

public final class MessageThunk implements Function0 {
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
                return AuthModule.describeMessage(message);
            default:
                return UserInterfaceModule.describeMessage(message);
        }
    }
}
