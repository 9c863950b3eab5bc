/*
 * Adapts SetupLogHandler.logMessageText to a two-argument function, casting its arguments to
 * String and Message and returning Unit.
 */
package com.gartatra.sdk.android.Handlers;

import com.gartatra.sdk.android.core.Message;

public final class LogMessageFunction implements kotlin.jvm.functions.Function2 {

    @Override
    public final Object invoke(Object text, Object message) {
        // This function does not require an instance
        SetupLogHandler.logMessageText((String) text, (Message) message);
        return kotlin.Unit.INSTANCE;
    }
}
