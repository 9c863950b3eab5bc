/*
 * Builds a handler log message from an argument object and a second object, with the selector
 * fixing the types of both.
 */
package com.gartatra.sdk.android.Handlers;

import android.net.Uri;

import com.gartatra.sdk.android.Models.DeleteStorageItemArgs;
import com.gartatra.sdk.android.Models.DownloadFileArgs;
import com.gartatra.sdk.android.Models.GetStorageItemArgs;
import com.gartatra.sdk.android.Models.SetStorageItemArgs;
import com.gartatra.sdk.android.core.Message;

import java.io.File;

public final class MessageArgsThunk implements kotlin.jvm.functions.Function0 {

    public final int selector;
    public final Object arg;
    public final Object message;

    /**
     * Parameter order is argument, then selector, then message, unlike the field order.
     */
    public MessageArgsThunk(Object arg, int selector, Object message) {
        this.selector = selector;
        this.arg = arg;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
    case 0:
        return SetupDownloadFileHandler.requestLogMessage((DownloadFileArgs) arg, (Message) message);
    case 1:
        // Here the second slot holds a File, not a Message, so the message field is not always a
        // Message.
        return SetupDownloadFileHandler.writeFileLogMessage((byte[]) arg, (File) message);
    case 2:
        return SetupStorageHandler.getItemInvokedMessage((GetStorageItemArgs) arg, (Message) message);
    case 3:
        return SetupStorageHandler.setItemInvokedMessage((SetStorageItemArgs) arg, (Message) message);
    case 4:
        return SetupStorageHandler.deleteItemInvokedMessage((DeleteStorageItemArgs) arg, (Message) message);
    // Every selector from 5 up, and any negative value, treats arg as a Uri.
    default:
        return SetupUrlHandler.invokedLogMessage((Uri) arg, (Message) message);
}
    }
}
