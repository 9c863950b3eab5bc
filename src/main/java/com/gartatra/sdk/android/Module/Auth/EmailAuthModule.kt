/*
 * Sends email one-time-password requests through a RequestChannel built over the given transport.
 * sendOTP starts a flow for an address, resendOTP repeats it with no arguments, and verifyOTP
 * submits the received code; none of them returns a value.
 */
package com.gartatra.sdk.android.Module.Auth

import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

public class EmailAuthModule internal constructor(private val transport: BroadcastMessageTransport) {

    private val requestChannel: RequestChannel = RequestChannel(transport)

    public suspend fun sendOTP(email: String) {
        requestChannel.request<Unit>(
            type = "sendOTP",
            args = listOf(
                buildJsonObject {
                    // The destination field selects email delivery. SmsAuthModule sends the same
                    // request type with "sms" here and a nested phone object as target.
                    put("destination", JsonPrimitive("email"))
                    put("target", JsonPrimitive(email))
                },
            ),
        )
    }

    public suspend fun resendOTP() {
        requestChannel.request<Unit>(type = "resendOTP")
    }

    public suspend fun verifyOTP(token: String) {
        requestChannel.request<Unit>(
            type = "verifyOTP",
            args = listOf(
                JsonPrimitive(token),
            ),
        )
    }
}
