/*
 * Wraps TON wallet actions as named requests sent over a broadcast-message transport. Each public
 * method packs its arguments into one JSON object, sends it as a single-element list through
 * RequestChannel.request under a "ton_" method name, and passes a parser for the reply. The
 * parsers accept a JsonObject or a JSON string via parseJsonObject. They build a String,
 * TonNetworkDetails or TonTransactionResult, and raise DynamicSDKError.InvalidResponse when the
 * object or a required field is absent.
 */
package com.gartatra.sdk.android.Chains.TON

import com.gartatra.sdk.android.core.BroadcastMessageTransport
import com.gartatra.sdk.android.core.DynamicSDKError
import com.gartatra.sdk.android.core.RequestChannel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class TonModule(transport: BroadcastMessageTransport) {
    /**
     * Created once from the constructor's transport and shared by every request in this module.
     */
    private val requestChannel = RequestChannel(transport)

    suspend fun getBalance(walletId: String): String {
        return requestChannel.request("ton_getBalance", listOf(buildJsonObject { put("walletId", walletId) })) { v -> parseBalance(v) }
    }

    suspend fun getNetworkDetails(walletId: String): TonNetworkDetails {
        return requestChannel.request("ton_getNetworkDetails", listOf(buildJsonObject { put("walletId", walletId) })) { v -> parseNetworkDetails(v) }
    }

    /**
     * jettonAmount is sent as a string, exactly as given. The "comment" key is only added when
     * comment is non-null.
     */
    suspend fun sendJetton(walletId: String, recipientAddress: String, jettonAmount: String, jettonMasterAddress: String, comment: String? = null): TonTransactionResult {
        return requestChannel.request("ton_sendJetton", listOf(buildJsonObject { put("recipientAddress", recipientAddress); put("jettonAmount", jettonAmount); put("jettonMasterAddress", jettonMasterAddress); put("walletId", walletId); comment?.let { put("comment", it) } })) { v -> parseSendJettonResult(v) }
    }

    /**
     * Uses the key "to" rather than "recipientAddress" as sendJetton does, and resolves to the
     * same TonTransactionResult shape.
     */
    suspend fun sendTon(walletId: String, to: String, amount: String, comment: String? = null): TonTransactionResult {
        return requestChannel.request("ton_sendTon", listOf(buildJsonObject { put("to", to); put("amount", amount); put("walletId", walletId); comment?.let { put("comment", it) } })) { v -> parseSendTonResult(v) }
    }

    suspend fun signMessage(walletId: String, message: String): String {
        return requestChannel.request("ton_signMessage", listOf(buildJsonObject { put("message", message); put("walletId", walletId) })) { v -> parseSignature(v) }
    }

    // Responses arrive either as a JsonObject or as a JSON string.
    private fun parseJsonObject(value: Any?): JsonObject? {
        if (value is JsonObject) return value
        if (value is String) {
            try {
                // Malformed text or a non-object JSON value throws here, and the empty catch turns
                // that into a null result.
                return Json.parseToJsonElement(value).jsonObject
            } catch (e: Exception) {
            }
        }
        return null
    }

    private fun parseNetworkDetails(json: Any?): TonNetworkDetails {
        val obj = parseJsonObject(json) ?: throw DynamicSDKError.InvalidResponse("Invalid ton_getNetworkDetails response")
        // chainId must be present and parse as an Int. Both the number 42 and the string "42" give
        // 42, because int reads the primitive's text. A JSON null or non-numeric text throws a
        // NumberFormatException rather than InvalidResponse.
        return TonNetworkDetails(chainId = (obj["chainId"] ?: throw DynamicSDKError.InvalidResponse("Missing chainId in ton_getNetworkDetails response")).jsonPrimitive.int, name = obj["name"]?.jsonPrimitive?.contentOrNull ?: throw DynamicSDKError.InvalidResponse("Missing name in ton_getNetworkDetails response"))
    }

    private fun parseBalance(json: Any?): String {
        val obj = parseJsonObject(json) ?: throw DynamicSDKError.InvalidResponse("Invalid ton_getBalance response")
        return obj["balance"]?.jsonPrimitive?.contentOrNull ?: throw DynamicSDKError.InvalidResponse("Missing balance in ton_getBalance response")
    }

    private fun parseSendTonResult(json: Any?): TonTransactionResult {
        val obj = parseJsonObject(json) ?: throw DynamicSDKError.InvalidResponse("Invalid ton_sendTon response")
        // Both boc and hash are required. If boc is missing the error is raised before hash is
        // even read.
        return TonTransactionResult(boc = obj["boc"]?.jsonPrimitive?.contentOrNull ?: throw DynamicSDKError.InvalidResponse("Missing boc in ton_sendTon response"), hash = obj["hash"]?.jsonPrimitive?.contentOrNull ?: throw DynamicSDKError.InvalidResponse("Missing hash in ton_sendTon response"))
    }

    private fun parseSendJettonResult(json: Any?): TonTransactionResult {
        val obj = parseJsonObject(json) ?: throw DynamicSDKError.InvalidResponse("Invalid ton_sendJetton response")
        return TonTransactionResult(boc = obj["boc"]?.jsonPrimitive?.contentOrNull ?: throw DynamicSDKError.InvalidResponse("Missing boc in ton_sendJetton response"), hash = obj["hash"]?.jsonPrimitive?.contentOrNull ?: throw DynamicSDKError.InvalidResponse("Missing hash in ton_sendJetton response"))
    }

    private fun parseSignature(json: Any?): String {
        val obj = parseJsonObject(json) ?: throw DynamicSDKError.InvalidResponse("Invalid ton_signMessage response")
        return obj["signature"]?.jsonPrimitive?.contentOrNull ?: throw DynamicSDKError.InvalidResponse("Missing signature in ton_signMessage response")
    }
}
