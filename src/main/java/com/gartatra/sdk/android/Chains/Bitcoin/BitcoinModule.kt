/*
 * Wraps Bitcoin wallet operations as named requests sent over a RequestChannel built on the given
 * transport. Each public suspend method packs its arguments into one JSON object, sends it as the
 * only element of the parameter list under a "bitcoin_" method name, and maps the reply to a
 * string or list of strings. Every reply passes through parseJsonObject first, so it may arrive as
 * a JsonObject or as JSON text. A reply of any other shape, or one missing its expected key,
 * raises DynamicSDKError.InvalidResponse. The class keeps no state besides the channel, so its
 * methods need no call order.
 */
package com.gartatra.sdk.android.Chains.Bitcoin

import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.DynamicSDKError
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class BitcoinModule(
    transport: BroadcastMessageTransport
) {
    private val requestChannel = RequestChannel(transport)

    /**
     * Returns null instead of throwing, and callers turn null into InvalidResponse. For example,
     * the string "[1]" parses, but .jsonObject then throws and the catch yields null; a number or
     * list passed directly falls to else.
     */
    private fun parseJsonObject(any: Any?): JsonObject? {
        return when (any) {
            is JsonObject -> any
            is String -> try { Json.parseToJsonElement(any).jsonObject } catch (e: Exception) { null }
            else -> null
        }
    }

    
    suspend fun sendBitcoin(
        walletId: String,
        recipientAddress: String,
        amount: String,
        feePriority: String? = null,
    ): String {
        // Optional keys are added only when given, so a null feePriority is left out of the object
        // entirely rather than sent as JSON null.
        val commandData = JsonObject(buildMap<String, JsonElement> {
            put("amount", JsonPrimitive(amount))
            put("recipientAddress", JsonPrimitive(recipientAddress))
            put("walletId", JsonPrimitive(walletId))
            if (feePriority != null) put("feePriority", JsonPrimitive(feePriority))
        })
        return requestChannel.request("bitcoin_sendBitcoin", listOf(commandData)) { result ->
            val json = parseJsonObject(result)
                ?: throw DynamicSDKError.InvalidResponse("Invalid bitcoin_sendBitcoin response")
            // Only a missing txId key reaches the throw below; a txId that is an object or array
            // makes jsonPrimitive throw its own exception instead.
            json["txId"]?.jsonPrimitive?.content
                ?: throw DynamicSDKError.InvalidResponse("Missing txId in bitcoin_sendBitcoin response")
        }
    }
    
    suspend fun sendRawTransaction(
        walletId: String,
        rawTransaction: String,
    ): String {
        val commandData = JsonObject(buildMap<String, JsonElement> {
            put("rawTransaction", JsonPrimitive(rawTransaction))
            put("walletId", JsonPrimitive(walletId))
        })
        // Same shape as sendBitcoin but with no optional fields, and the transaction text is
        // passed on unchanged.
        return requestChannel.request("bitcoin_sendRawTransaction", listOf(commandData)) { result ->
            val json = parseJsonObject(result)
                ?: throw DynamicSDKError.InvalidResponse("Invalid bitcoin_sendRawTransaction response")
            json["txId"]?.jsonPrimitive?.content
                ?: throw DynamicSDKError.InvalidResponse("Missing txId in bitcoin_sendRawTransaction response")
        }
    }
    
    suspend fun signMessage(
        walletId: String,
        message: String,
        protocol: String? = null,
        addressType: String? = null,
    ): String {
        val commandData = JsonObject(buildMap<String, JsonElement> {
            put("message", JsonPrimitive(message))
            put("walletId", JsonPrimitive(walletId))
            if (protocol != null) put("protocol", JsonPrimitive(protocol))
            if (addressType != null) put("addressType", JsonPrimitive(addressType))
        })
        return requestChannel.request("bitcoin_signMessage", listOf(commandData)) { result ->
            val json = parseJsonObject(result)
                ?: throw DynamicSDKError.InvalidResponse("Invalid bitcoin_signMessage response")
            // Unlike the other methods, a missing signature does not fail: the whole reply object
            // is returned serialized as JSON text.
            json["signature"]?.jsonPrimitive?.content ?: json.toString()
        }
    }
    
    suspend fun signPsbt(
        walletId: String,
        unsignedPsbtBase64: String,
        allowedSighash: List<Int>? = null,
    ): String {
        // Only signPsbt nests its fields: the PSBT and optional allowedSighash go under "request",
        // with walletId beside it, e.g.
        // {"request":{"unsignedPsbtBase64":"…","allowedSighash":[1]},"walletId":"w"}.
        val commandData = JsonObject(buildMap<String, JsonElement> {
            put("unsignedPsbtBase64", JsonPrimitive(unsignedPsbtBase64))
            // Each sighash Int becomes a JSON number, and list order is kept.
            if (allowedSighash != null) put("allowedSighash", JsonArray(allowedSighash.map { JsonPrimitive(it) }))
        })
        val paramsData = JsonObject(buildMap<String, JsonElement> {
            put("request", commandData)
            put("walletId", JsonPrimitive(walletId))
        })
        return requestChannel.request("bitcoin_signPsbt", listOf(paramsData)) { result ->
            val json = parseJsonObject(result)
                ?: throw DynamicSDKError.InvalidResponse("Invalid bitcoin_signPsbt response")
            json["signedPsbt"]?.jsonPrimitive?.content
                ?: throw DynamicSDKError.InvalidResponse("Missing signedPsbt in bitcoin_signPsbt response")
        }
    }
    
    suspend fun getBalance(
        walletId: String,
    ): String {
        val commandData = JsonObject(buildMap<String, JsonElement> {
            put("walletId", JsonPrimitive(walletId))
        })
        return requestChannel.request("bitcoin_getBalance", listOf(commandData)) { result ->
            val json = parseJsonObject(result)
                ?: throw DynamicSDKError.InvalidResponse("Invalid bitcoin_getBalance response")
            // The balance comes back as the primitive's text, with no numeric parsing, so a reply
            // of 1500 yields "1500".
            json["balance"]?.jsonPrimitive?.content
                ?: throw DynamicSDKError.InvalidResponse("Missing balance in bitcoin_getBalance response")
        }
    }
    
    suspend fun buildPsbt(
        walletId: String,
        recipientAddress: String,
        amount: String,
        feePriority: String? = null,
    ): String {
        val commandData = JsonObject(buildMap<String, JsonElement> {
            put("amount", JsonPrimitive(amount))
            put("recipientAddress", JsonPrimitive(recipientAddress))
            put("walletId", JsonPrimitive(walletId))
            if (feePriority != null) put("feePriority", JsonPrimitive(feePriority))
        })
        // Takes the same arguments as sendBitcoin but asks only for a PSBT, which is read from
        // psbtBase64.
        return requestChannel.request("bitcoin_buildPsbt", listOf(commandData)) { result ->
            val json = parseJsonObject(result)
                ?: throw DynamicSDKError.InvalidResponse("Invalid bitcoin_buildPsbt response")
            json["psbtBase64"]?.jsonPrimitive?.content
                ?: throw DynamicSDKError.InvalidResponse("Missing psbtBase64 in bitcoin_buildPsbt response")
        }
    }
    
    suspend fun signPsbts(
        walletId: String,
        requests: List<JsonObject>,
    ): List<String> {
        val commandData = JsonObject(buildMap<String, JsonElement> {
            // Each request object goes into the array as given; the caller must shape every entry.
            put("requests", JsonArray(requests))
            put("walletId", JsonPrimitive(walletId))
        })
        return requestChannel.request("bitcoin_signPsbts", listOf(commandData)) { result ->
            val json = parseJsonObject(result)
                ?: throw DynamicSDKError.InvalidResponse("Invalid bitcoin_signPsbts response")
            val signedPsbts = json["signedPsbts"]?.jsonArray
                ?: throw DynamicSDKError.InvalidResponse("Missing signedPsbts in bitcoin_signPsbts response")
            // Order is kept, and an empty array yields an empty list. Any non-primitive element
            // makes jsonPrimitive throw.
            signedPsbts.map { it.jsonPrimitive.content }
        }
    }
}
