/*
 * Starts a passkey sign-in through a RequestChannel over the transport and turns the untyped
 * result into a VerifyResponse with the companion parser. The parser is public and JvmStatic, so
 * Java code can call it as a static method.
 */
package com.gartatra.sdk.android.Module.Auth

import com.gartatra.sdk.android.Models.VerifyResponse
import com.gartatra.sdk.android.Models.lenientJson
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public class PasskeyAuthModule internal constructor(private val transport: BroadcastMessageTransport) {

    private val requestChannel: RequestChannel = RequestChannel(transport)

    public suspend fun signIn(
        relatedOriginRpId: String? = null,
    ): VerifyResponse {
        return requestChannel.request(
            type = "signInWithPasskey",
            args = listOf(
                buildJsonObject {
                    // When relatedOriginRpId is null the key is left out, so an empty object {} is
                    // still sent as the only argument.
                    relatedOriginRpId?.let { put("relatedOriginRpId", JsonPrimitive(it)) }
                },
            ),
            builder = ::parseVerifyResponse,
        )
    }

    public companion object {
        @JvmStatic
        public fun parseVerifyResponse(value: Any?): VerifyResponse {
            // The raw result is re-parsed from its string form and decoded leniently
            val json = Json.parseToJsonElement(value.toString())
            // jsonObject throws IllegalArgumentException if the parsed text is not a JSON object,
            // for example a bare string or an array.
            return lenientJson.decodeFromJsonElement(VerifyResponse.serializer(), json.jsonObject)
        }
    }
}
