/*
 * Exposes passkey operations (register, sign in, list, delete, MFA authentication and delegated
 * access) as suspend calls. Each call sends one typed request over a RequestChannel built on the
 * shared transport. Constructing the module also registers SetupPasskeyPlatformHandler with the
 * same transport and the given Activity. The companion parsers turn each reply into a string,
 * parse it as JSON and decode it with lenientJson into VerifyResponse or UserPasskey models.
 */
package com.gartatra.sdk.android.Module

import android.app.Activity
import com.gartatra.sdk.android.Handlers.SetupPasskeyPlatformHandler
import com.gartatra.sdk.android.Models.DeletePasskeyRequest
import com.gartatra.sdk.android.Models.MfaCreateToken
import com.gartatra.sdk.android.Models.PasskeyAuthenticateMfaRequest
import com.gartatra.sdk.android.Models.UserPasskey
import com.gartatra.sdk.android.Models.VerifyResponse
import com.gartatra.sdk.android.Models.lenientJson
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class PasskeyModule(transport: BroadcastMessageTransport, activity: Activity) {

    private val requestChannel: RequestChannel

    /**
     * The platform handler is registered once per instance, at construction, so it is in place
     * before any of these methods can send a request.
     */
    init {
        requestChannel = RequestChannel(transport)
        SetupPasskeyPlatformHandler.register(messageTransport = transport, activity = activity)
    }

    suspend fun registerPasskey(): VerifyResponse =
        requestChannel.request(
            type = "registerPasskey",
            builder = { parseRegisterPasskeyResponse(it) },
        )

    suspend fun signInWithPasskey(relatedOriginRpId: String? = null): VerifyResponse =
        requestChannel.request(
            type = "signInWithPasskey",
            args = listOf(relatedOriginRpId?.let { buildJsonObject { put("relatedOriginRpId", it) } } ?: buildJsonObject {}),
            builder = { parseSignInWithPasskeyResponse(it) },
        )

    suspend fun getPasskeys(): List<UserPasskey> =
        requestChannel.request(
            type = "getPasskeys",
            builder = { parsePasskeyList(it) },
        )

    suspend fun deletePasskey(passkey: DeletePasskeyRequest) {
        // No builder is passed, so this method has no reply parser of its own and returns Unit.
        requestChannel.request<Unit>(
            type = "deletePasskey",
            args = listOf(Json.encodeToJsonElement(DeletePasskeyRequest.serializer(), passkey)),
        )
    }

    suspend fun authenticatePasskeyMFA(token: MfaCreateToken? = null, relatedOriginRpId: String? = null): VerifyResponse =
        requestChannel.request(
            type = "authenticatePasskeyMFA",
            args = listOf(Json.encodeToJsonElement(PasskeyAuthenticateMfaRequest.serializer(), PasskeyAuthenticateMfaRequest(createMfaToken = token, relatedOriginRpId = relatedOriginRpId))),
            builder = { parseAuthenticatePasskeyMfaResponse(it) },
        )

    suspend fun delegatedAccess() {
        requestChannel.request<Unit>(
            type = "getDelegatedAccess",
            builder = { logDelegatedAccess(it) },
        )
    }

    companion object {
        @JvmStatic
        fun parseRegisterPasskeyResponse(arg: Any?): VerifyResponse {
            // jsonObject throws when the reply is not a JSON object. Parse and decode errors are
            // not caught here, so they propagate to the suspend method that asked for the reply.
            val jsonEl = Json.parseToJsonElement(arg.toString())
            return lenientJson.decodeFromJsonElement(VerifyResponse.serializer(), jsonEl.jsonObject)
        }

        @JvmStatic

        fun parseSignInWithPasskeyResponse(arg: Any?): VerifyResponse {
            val jsonEl = Json.parseToJsonElement(arg.toString())
            return lenientJson.decodeFromJsonElement(VerifyResponse.serializer(), jsonEl.jsonObject)
        }

        @JvmStatic
        fun parsePasskeyList(arg: Any?): List<UserPasskey> {
            // Parsing the whole text is not guarded, so unparseable text throws. A reply that
            // parses but is not an array, such as an object, yields an empty list.
            val jsonEl = Json.parseToJsonElement(arg.toString())
            return if (jsonEl is JsonArray) {
                jsonEl.mapNotNull {
                    // Each element is decoded on its own, so a non-object or undecodable entry is
                    // simply dropped. For example, a three-element array with one bad entry
                    // returns two passkeys.
                    try {
                        val dec = it.jsonObject
                        lenientJson.decodeFromJsonElement(UserPasskey.serializer(), dec)
                    } catch (e: Exception) {
                        null
                    }
                }
            } else {
                emptyList()
            }
        }

        @JvmStatic

        fun parseAuthenticatePasskeyMfaResponse(arg: Any?): VerifyResponse {
            val jsonEl = Json.parseToJsonElement(arg.toString())
            return lenientJson.decodeFromJsonElement(VerifyResponse.serializer(), jsonEl.jsonObject)
        }

        @JvmStatic

        fun logDelegatedAccess(arg: Any?) {
            print("JIOFASIJAFS")
        }
    }
}
