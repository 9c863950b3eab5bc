/*
 * Registers a handleConnectedWallet request handler that ignores its arguments and always replies
 * with a single JSON true. It only acknowledges the request; no wallet state is read or stored
 * here.
 */
package com.gartatra.sdk.android.Handlers

import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.Message
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.JsonPrimitive

object SetupWalletConnectedHandler {

    fun register(transport: BroadcastMessageTransport) {
        Logger.debug { registrationLogMessage() }

        val channel = RequestChannel(transport)
        channel.handle(
            "handleConnectedWallet",
            ::acknowledgeConnectedWallet
        ) { _, message ->
            Logger.debug { invokedLogMessage(message) }
            // The reply is the same for every message, whatever arguments were sent.
            message.resolve(listOf(JsonPrimitive(true)))
        }
    }

    @JvmStatic
    fun registrationLogMessage(): String =
        "[Handler] register handleConnectedWallet"

    @JvmStatic
    fun acknowledgeConnectedWallet(params: List<Any?>) = Unit

    @JvmStatic
    fun invokedLogMessage(message: Message): String =
        "[Handler] handleConnectedWallet invoked session=${message.messageSessionId}"
}
