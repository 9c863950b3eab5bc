/*
 * Sends SMS one-time-password requests through a RequestChannel over the transport. It uses the
 * same sendOTP, resendOTP and verifyOTP request types as the email module, and only the sendOTP
 * target differs.
 */
package com.gartatra.sdk.android.Module.Auth

import com.gartatra.sdk.android.Models.PhoneData
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

public class SmsAuthModule internal constructor(private val transport: BroadcastMessageTransport) {

    private val requestChannel: RequestChannel = RequestChannel(transport)

    public suspend fun sendOTP(data: PhoneData) {
        requestChannel.request<Unit>(
            type = "sendOTP",
            args = listOf(
                buildJsonObject {
                    put("destination", JsonPrimitive("sms"))
                    // Unlike the email flow, target is a nested object that carries dialCode, iso2
                    // and phone from PhoneData as separate strings.
                    put(
                        "target",
                        buildJsonObject {
                            put("dialCode", JsonPrimitive(data.dialCode))
                            put("iso2", JsonPrimitive(data.iso2))
                            put("phone", JsonPrimitive(data.phone))
                        },
                    )
                },
            ),
        )
    }

    public suspend fun resendOTP() {
        requestChannel.request<Unit>(type = "resendOTP")
    }

    /**
     * The code is sent as a bare JSON string, not wrapped in an object like the argument of
     * sendOTP.
     */
    public suspend fun verifyOTP(token: String) {
        requestChannel.request<Unit>(
            type = "verifyOTP",
            args = listOf(
                JsonPrimitive(token),
            ),
        )
    }
}
