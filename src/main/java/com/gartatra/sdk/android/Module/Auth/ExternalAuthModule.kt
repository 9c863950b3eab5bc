/*
 * Forwards sign-in and verification with an externally issued JWT through a RequestChannel over
 * the transport. Both methods build the same single-object payload from their params and differ
 * only in the request type string. They return Unit, so success shows only as the suspend call
 * completing.
 */
package com.gartatra.sdk.android.Module.Auth

import com.gartatra.sdk.android.Models.SignInWithExternalJwtParams
import com.gartatra.sdk.android.Models.VerifyWithExternalJwtParams
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

public class ExternalAuthModule internal constructor(private val transport: BroadcastMessageTransport) {

    private val requestChannel: RequestChannel = RequestChannel(transport)

    public suspend fun signInWithExternalJwt(
        params: SignInWithExternalJwtParams,
    ) {
        requestChannel.request<Unit>(
            type = "signInWithExternalJwt",
            args = listOf(
                buildJsonObject {
                    // Both fields are sent as JSON strings, and this payload has the same shape as
                    // the one in verifyWithExternalJwt.
                    put("externalJwt", JsonPrimitive(params.externalJwt))
                    put("externalUserId", JsonPrimitive(params.externalUserId))
                },
            ),
        )
    }

    public suspend fun verifyWithExternalJwt(
        params: VerifyWithExternalJwtParams,
    ) {
        requestChannel.request<Unit>(
            type = "verifyWithExternalJwt",
            args = listOf(
                buildJsonObject {
                    put("externalJwt", JsonPrimitive(params.externalJwt))
                    put("externalUserId", JsonPrimitive(params.externalUserId))
                },
            ),
        )
    }
}
