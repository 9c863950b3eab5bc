/*
 * Wraps Stellar wallet actions as named requests sent over a broadcast-message transport. Each
 * public method builds one JSON object of arguments, hands it as a single-element list to
 * RequestChannel.request under a "stellar_" method name, and passes a parser that turns the
 * response into a String. Every parser goes through parseJsonObject first, then reads one required
 * string field. Any unusable response becomes DynamicSDKError.InvalidResponse.
 */
package com.gartatra.sdk.android.Chains.Stellar

import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.DynamicSDKError
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class StellarModule(transport: BroadcastMessageTransport) {
    /**
     * Every call in this module goes through this one channel, created once from the transport
     * given to the constructor.
     */
    private val requestChannel = RequestChannel(transport)

    /**
     * Resolves to the "hash" field of the response. When limit is null the "limit" key is left out
     * entirely rather than sent as JSON null.
     */
    suspend fun addTrustline(walletId: String, assetCode: String, assetIssuer: String, limit: String? = null): String {
        return requestChannel.request("stellar_addTrustline", listOf(buildJsonObject { put("assetCode", assetCode); put("assetIssuer", assetIssuer); put("walletId", walletId); limit?.let { put("limit", it) } })) { v -> parseAddTrustlineHash(v) }
    }

    /**
     * assetCode and assetIssuer are each added only when non-null, so either one can be sent
     * without the other. Resolves to the "balance" field as text.
     */
    suspend fun getBalance(walletId: String, assetCode: String? = null, assetIssuer: String? = null): String {
        return requestChannel.request("stellar_getBalance", listOf(buildJsonObject { put("walletId", walletId); assetCode?.let { put("assetCode", it) }; assetIssuer?.let { put("assetIssuer", it) } })) { v -> parseBalance(v) }
    }

    suspend fun getNetwork(walletId: String): String {
        return requestChannel.request("stellar_getNetwork", listOf(buildJsonObject { put("walletId", walletId) })) { v -> parseNetwork(v) }
    }

    /**
     * tokenAddress and tokenDecimals are optional keys. tokenDecimals goes out as a JSON number,
     * for example 7 rather than "7", while amount always goes out as a string.
     */
    suspend fun sendBalance(walletId: String, toAddress: String, amount: String, tokenAddress: String? = null, tokenDecimals: Int? = null): String {
        return requestChannel.request("stellar_sendBalance", listOf(buildJsonObject { put("toAddress", toAddress); put("amount", amount); put("walletId", walletId); tokenAddress?.let { put("tokenAddress", it) }; tokenDecimals?.let { put("tokenDecimals", it) } })) { v -> parseSendBalanceHash(v) }
    }

    suspend fun signMessage(walletId: String, message: String): String {
        return requestChannel.request("stellar_signMessage", listOf(buildJsonObject { put("message", message); put("walletId", walletId) })) { v -> parseSignature(v) }
    }

    /**
     * Sends the transaction XDR unchanged and resolves to the "signedTransactionXdr" field of the
     * reply.
     */
    suspend fun signTransaction(walletId: String, transactionXdr: String): String {
        return requestChannel.request("stellar_signTransaction", listOf(buildJsonObject { put("transactionXdr", transactionXdr); put("walletId", walletId) })) { v -> parseSignedTransactionXdr(v) }
    }

    // Responses arrive either as a JsonObject or as a JSON string.
    private fun parseJsonObject(value: Any?): JsonObject? {
        // A response that is already a JsonObject is used without reparsing.
        if (value is JsonObject) return value
        if (value is String) {
            try {
                // Text that is not valid JSON, or valid JSON that is not an object (for example
                // "[1]"), throws here. The catch below swallows that, so the result is null.
                return Json.parseToJsonElement(value).jsonObject
            } catch (e: Exception) {
            }
        }
        // Any other type, including a bare JsonPrimitive or null, yields null. The caller then
        // reports it as an invalid response.
        return null
    }

    private fun parseAddTrustlineHash(json: Any?): String {
        val obj = parseJsonObject(json) ?: throw DynamicSDKError.InvalidResponse("Invalid stellar_addTrustline response")
        // contentOrNull returns a primitive's text, so a numeric hash 12 becomes "12". An absent
        // key or a JSON null both reach the "Missing" error, while an object or array under the
        // key makes jsonPrimitive throw instead.
        return obj["hash"]?.jsonPrimitive?.contentOrNull ?: run { throw DynamicSDKError.InvalidResponse("Missing hash in stellar_addTrustline response") }
    }

    private fun parseSignedTransactionXdr(json: Any?): String {
        val obj = parseJsonObject(json) ?: throw DynamicSDKError.InvalidResponse("Invalid stellar_signTransaction response")
        return obj["signedTransactionXdr"]?.jsonPrimitive?.contentOrNull ?: run { throw DynamicSDKError.InvalidResponse("Missing signedTransactionXdr in stellar_signTransaction response") }
    }

    private fun parseNetwork(json: Any?): String {
        val obj = parseJsonObject(json) ?: throw DynamicSDKError.InvalidResponse("Invalid stellar_getNetwork response")
        return obj["network"]?.jsonPrimitive?.contentOrNull ?: run { throw DynamicSDKError.InvalidResponse("Missing network in stellar_getNetwork response") }
    }

    private fun parseSignature(json: Any?): String {
        val obj = parseJsonObject(json) ?: throw DynamicSDKError.InvalidResponse("Invalid stellar_signMessage response")
        return obj["signature"]?.jsonPrimitive?.contentOrNull ?: run { throw DynamicSDKError.InvalidResponse("Missing signature in stellar_signMessage response") }
    }

    private fun parseBalance(json: Any?): String {
        val obj = parseJsonObject(json) ?: throw DynamicSDKError.InvalidResponse("Invalid stellar_getBalance response")
        return obj["balance"]?.jsonPrimitive?.contentOrNull ?: run { throw DynamicSDKError.InvalidResponse("Missing balance in stellar_getBalance response") }
    }

    private fun parseSendBalanceHash(json: Any?): String {
        val obj = parseJsonObject(json) ?: throw DynamicSDKError.InvalidResponse("Invalid stellar_sendBalance response")
        return obj["hash"]?.jsonPrimitive?.contentOrNull ?: run { throw DynamicSDKError.InvalidResponse("Missing hash in stellar_sendBalance response") }
    }
}
