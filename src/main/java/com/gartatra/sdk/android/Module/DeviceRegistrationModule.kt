/*
 * Exposes device-registration operations over a BroadcastMessageTransport: one RequestChannel
 * sends the list, revoke-all and revoke-one requests, and a Store follows whether registration is
 * required, both built on the same transport. The companion parsers are passed to the channel and
 * the store as builders, turning raw payloads into typed values. isDeviceRegistrationRequired
 * reads the store's current value, which starts at false, and isDeviceRegistrationRequiredChanges
 * exposes the store's stream.
 */
package com.gartatra.sdk.android.Module

import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.RequestChannel
import com.gartatra.sdk.android.core.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class DeviceRegistrationModule(private val transport: BroadcastMessageTransport) {
    private val requestChannel = RequestChannel(transport)
    private val isDeviceRegistrationRequiredStore = Store(
        transport = transport,
        messageType = "deviceRegistration__isDeviceRegistrationRequiredChanged",
        initialValue = false,
        builder = ::parseDeviceRegistrationRequired
    )

    private val scope = CoroutineScope(kotlinx.coroutines.SupervisorJob() + Dispatchers.Main)

    /**
     * Stream of changes to [isDeviceRegistrationRequired].
     */
    val isDeviceRegistrationRequiredChanges = isDeviceRegistrationRequiredStore.stream

    val isDeviceRegistrationRequired: Boolean
        get() = isDeviceRegistrationRequiredStore.value

    /**
     * Sends a request for the list of registered devices.
     */
    suspend fun getRegisteredDevices(): List<JsonObject> {
        return requestChannel.request("getRegisteredDevices", builder = ::parseRegisteredDevices)
    }

    /**
     * Sends a request to revoke all registered devices.
     */
    suspend fun revokeAllRegisteredDevices() {
        requestChannel.request<Unit>("revokeAllRegisteredDevices")
    }

    /**
     * Sends a request to revoke a specific registered device.
     */
    suspend fun revokeRegisteredDevice(registrationId: String) {
        // The device to revoke is sent as the single element of the argument list, under the key
        // deviceRegistrationId.
        val payload = JsonObject(mapOf("deviceRegistrationId" to JsonPrimitive(registrationId)))
        requestChannel.request<Unit>("revokeRegisteredDevice", listOf(payload))
    }

    companion object {
        // Entries that are not JSON objects are skipped.
        @JvmStatic
        fun parseRegisteredDevices(payload: Any?): List<JsonObject> {
            // The payload is turned into a string first, so a null payload becomes the text null,
            // parses to JsonNull and yields an empty list; text that is not valid JSON makes
            // parseToJsonElement throw, and that exception is not caught here.
            val array = Json.parseToJsonElement(payload.toString())
            return if (array is JsonArray) {
                array.mapNotNull {
                    try {
                        // jsonObject throws for primitives, arrays and JsonNull, so for [{"id":1},
                        // 5] the catch turns 5 into null and mapNotNull keeps only the object.
                        it.jsonObject
                    } catch (e: Exception) {
                        null
                    }
                }
            } else {
                emptyList()
            }
        }

        /**
         * toBooleanStrictOrNull accepts only the exact texts true and false, so TRUE, 1 or a null
         * payload all fall back to false.
         */
        @JvmStatic
        fun parseDeviceRegistrationRequired(payload: Any?): Boolean =
            payload?.toString()?.toBooleanStrictOrNull() ?: false
    }
}
