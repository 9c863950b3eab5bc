/*
 * Exposes the multi-factor authentication calls as suspend functions that send a typed request
 * through a RequestChannel built on the shared transport and turn each reply into a Kotlin value
 * with a parser from the companion object. Requests without a builder return nothing, and their
 * reply is dropped. Completion results go the other way: they are emitted as events with a single
 * JSON object argument. Listeners subscribe to the same transport, and the forward helpers keep
 * only the messages whose type matches. Replies are read with a lenient Json that ignores unknown
 * keys, while failure events are decoded with the default strict Json.
 */
package com.gartatra.sdk.android.Module

import com.gartatra.sdk.android.Models.MfaAddDevice
import com.gartatra.sdk.android.Models.MfaAuthenticateDevice
import com.gartatra.sdk.android.Models.MfaAuthenticateRecoveryCode
import com.gartatra.sdk.android.Models.MfaCompletionFailure
import com.gartatra.sdk.android.Models.MfaDevice
import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.Logger
import com.gartatra.sdk.android.core.Message
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class MfaModule(private val transport: BroadcastMessageTransport) {
    private val requestChannel = RequestChannel(transport)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * With no deviceType the request carries an empty argument list, not a JSON null.
     */
    suspend fun addDevice(deviceType: String? = null): MfaAddDevice {
        val args = if (deviceType != null) listOf(JsonPrimitive(deviceType)) else emptyList()
        return requestChannel.request(
            type = "addDevice",
            args = args,
            builder = { parseAddedDevice(it) },
        )
    }

    /**
     * The body is encoded with the default Json into one JSON element and sent as the only
     * argument.
     */
    suspend fun authenticateDevice(body: MfaAuthenticateDevice): String? {
        return requestChannel.request(
            type = "authenticateDevice",
            args = listOf(Json.encodeToJsonElement(MfaAuthenticateDevice.serializer(), body)),
        ) { parseAuthenticateDevice(it) }
    }

    suspend fun authenticateRecoveryCode(body: MfaAuthenticateRecoveryCode): String? {
        return requestChannel.request(
            type = "authenticateRecoveryCode",
            args = listOf(Json.encodeToJsonElement(MfaAuthenticateRecoveryCode.serializer(), body)),
        ) { parseAuthenticateRecoveryCode(it) }
    }

    suspend fun completeAcknowledgement() {
        // No builder is passed, so whatever the reply holds is discarded.
        requestChannel.request<Unit>(type = "completeAcknowledgement")
        Unit
    }

    suspend fun deleteUserDevice(originalVerificationId: String, publicKey: String) {
        // The arguments are positional: originalVerificationId first, then publicKey.
        requestChannel.request<Unit>(
            type = "deleteUserDevice",
            args =
            listOf(
                JsonPrimitive(originalVerificationId),
                JsonPrimitive(publicKey),
            ),
        )
        Unit
    }

    suspend fun getNewRecoveryCodes(): List<String> {
        return requestChannel.request(
            type = "getNewRecoveryCodes",
        ) { parseNewRecoveryCodes(it) }
    }

    suspend fun getRecoveryCodes(regenerate: Boolean = false): List<String> {
        return requestChannel.request(
            type = "getRecoveryCodes",
            args = listOf(JsonPrimitive(regenerate)),
        ) { parseRecoveryCodes(it) }
    }

    suspend fun getUserDevices(): List<MfaDevice> {
        return requestChannel.request(
            type = "getUserDevices",
        ) { parseUserDevices(it) }
    }

    suspend fun isMfaRequiredForAction(mfaAction: String): Boolean {
        // Unlike the other string arguments, the action goes inside an object, e.g.
        // {"mfaAction":"x"}, not as a bare primitive.
        val actionObject =
            buildJsonObject {
                put("mfaAction", mfaAction)
            }
        return requestChannel.request(
            type = "isMfaRequiredForAction",
            args = listOf(actionObject),
        ) { parseMfaRequiredForAction(it) }
    }

    suspend fun isPendingRecoveryCodesAcknowledgment(): Boolean {
        return requestChannel.request(
            type = "isPendingRecoveryCodesAcknowledgment",
        ) { parsePendingRecoveryCodesAcknowledgment(it) }
    }

    fun mfaCompletionFailure(error: Any) {
        requestChannel.emit(
            "mfaCompletionFailure",
            listOf(buildJsonObject {
                // toString lets any error type through, and the receiver gets only its text under
                // "error".
                put("error", error.toString())
            })
        )
    }

    fun mfaCompletionSuccess(token: String? = null) {
        requestChannel.emit(
            "mfaCompletionSuccess",
            listOf(buildJsonObject {
                // A null token yields an empty object {}, not a mfaToken key set to null, and
                // forwardMessage reads that back as null.
                token?.let { put("mfaToken", it) }
            })
        )
    }

    fun onMfaCompletionFailure(handler: (MfaCompletionFailure) -> Unit): String {
        // The subscription sees every transport message, and forwardFailure filters by type; the
        // String returned is whatever transport.subscribe returns.
        return transport.subscribe { message ->
            forwardFailure(handler, message)
        }
    }

    fun onMfaCompletionSuccess(handler: (String?) -> Unit): String {
        return transport.subscribe { message ->
            forwardMessage(handler, message)
        }
    }

    suspend fun updateUserDevice(deviceName: String) {
        requestChannel.request<Unit>(
            type = "updateUserDevice",
            args = listOf(JsonPrimitive(deviceName)),
        )
        Unit
    }

    suspend fun verifyDevice(trustedDeviceName: String, workerSignerPublicKey: String? = null): MfaDevice {
        // The public key is appended only when present, so the request carries one or two
        // positional arguments.
        val args =
            if (workerSignerPublicKey != null) {
                listOf(
                    JsonPrimitive(trustedDeviceName),
                    JsonPrimitive(workerSignerPublicKey),
                )
            } else {
                listOf(JsonPrimitive(trustedDeviceName))
            }
        return requestChannel.request(
            type = "verifyDevice",
            args = args,
        ) { parseVerifiedDevice(it) }
    }

    companion object {
        @JvmStatic
        fun parseAddedDevice(element: Any?): MfaAddDevice {
            // The reply is turned to text and reparsed; jsonObject throws if it is not a JSON
            // object.
            val jsonObject = AdapterJson.parseToJsonElement(element.toString()).jsonObject
            return AdapterJson.decodeFromJsonElement(MfaAddDevice.serializer(), jsonObject)
        }

        @JvmStatic
        fun parseAuthenticateDevice(element: Any?): String? {
            // A null reply stays null; otherwise surrounding whitespace is cut, so " abc\n"
            // becomes "abc".
            return element?.toString()?.trim()
        }

        @JvmStatic
        fun parseAuthenticateRecoveryCode(element: Any?): String? {
            return element?.toString()?.trim()
        }

        @JvmStatic
        fun parseNewRecoveryCodes(element: Any?): List<String> {
            val arr = Json.parseToJsonElement(element.toString())
            // Anything other than an array gives an empty list, while an array entry that is an
            // object or array makes jsonPrimitive throw.
            return if (arr is JsonArray) arr.mapNotNull { it.jsonPrimitive.content } else emptyList()
        }

        @JvmStatic
        fun parseRecoveryCodes(element: Any?): List<String> {
            val arr = Json.parseToJsonElement(element.toString())
            return if (arr is JsonArray) arr.mapNotNull { it.jsonPrimitive.content } else emptyList()
        }

        @JvmStatic
        fun parseUserDevices(element: Any?): List<MfaDevice> {
            val arr = Json.parseToJsonElement(element.toString())
            return if (arr is JsonArray) {
                // An entry that fails to decode is dropped, so the rest of the list still comes back.
                // This uses AdapterJson, so an entry with keys that MfaDevice does not declare is
                // still kept.
                arr.mapNotNull {
                    try {
                        AdapterJson.decodeFromJsonElement(MfaDevice.serializer(), it.jsonObject)
                    } catch (_: Exception) {
                        null
                    }
                }
            } else {
                emptyList()
            }
        }

        @JvmStatic
        fun parseMfaRequiredForAction(element: Any?): Boolean {
            // Only the exact text "true" or "false" is accepted, so "TRUE", "1" or null all give
            // false.
            return element?.toString()?.toBooleanStrictOrNull() ?: false
        }

        @JvmStatic
        fun parsePendingRecoveryCodesAcknowledgment(element: Any?): Boolean {
            return element?.toString()?.toBooleanStrictOrNull() ?: false
        }

        @JvmStatic
        fun parseVerifiedDevice(element: Any?): MfaDevice {
            val jsonObject = AdapterJson.parseToJsonElement(element.toString()).jsonObject
            return AdapterJson.decodeFromJsonElement(MfaDevice.serializer(), jsonObject)
        }

        @JvmStatic
        fun forwardFailure(handler: (MfaCompletionFailure) -> Unit, message: Message) {
            // Messages of any other type are ignored.
            if (message.type != "mfaCompletionFailure") return
            // A message with no arguments is dropped silently, and the handler is not called.
            val jsonObject = message.args?.firstOrNull()?.jsonObject ?: return
            try {
                // The strict default Json is used here, so a payload with extra keys fails to
                // decode and is only logged; exceptions thrown by the handler itself land in the
                // same catch.
                handler(Json.decodeFromJsonElement(MfaCompletionFailure.serializer(), jsonObject))
            } catch (error: Exception) {
                Logger.error { exceptionMessage(error) }
            }
        }

        @JvmStatic
        fun forwardMessage(handler: (String?) -> Unit, message: Message) {
            if (message.type != "mfaCompletionSuccess") return
            // A missing first argument or a missing mfaToken key still calls the handler, just
            // with null.
            val token = message.args?.firstOrNull()?.let { firstArg ->
                val jsonObject = firstArg.jsonObject
                jsonObject["mfaToken"]?.jsonPrimitive?.content
            }
            handler(token)
        }

        @JvmStatic
        fun exceptionMessage(error: Exception): String = "[MfaModule] Failed to decode mfaCompletionFailure payload: ${error.message}"

        /**
         * Built once and shared by every parser that accepts replies with undeclared fields.
         */
        private val AdapterJson =
            Json { configureJson(this) }

        @JvmStatic
        fun configureJson(builder: JsonBuilder) {
            builder.ignoreUnknownKeys = true
        }
    }
}
