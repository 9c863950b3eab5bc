/*
 * Sends a language change request through a RequestChannel built on the given transport. The
 * language code is passed as the only parameter, and any reply is discarded.
 */
package com.gartatra.sdk.android.Module

import com.gartatra.sdk.android.Models.LocaleLanguage
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.JsonPrimitive

class LocaleModule(
    private val transport: BroadcastMessageTransport,
) {
    private val requestChannel = RequestChannel(transport)

    suspend fun changeLanguage(language: LocaleLanguage) {
        requestChannel.request("changeLanguage", listOf(JsonPrimitive(language.code)), ::ignoreReply)
    }

    companion object {
        /**
         * Passed as the reply callback for changeLanguage; it does nothing with the reply.
         */
        @JvmStatic
        fun ignoreReply(reply: Any?) {
        }
    }
}
