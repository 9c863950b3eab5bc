/*
 * Exposes Sui wallet operations as suspend functions. Each one builds a JSON params object, sends
 * it under a sui_ method name through the single RequestChannel built on the given transport, and
 * converts the raw result with a matching parser. The signing and sending parsers accept either a
 * JsonObject or a JSON string and pull out the signature or digest field. When that field is
 * missing or null, they fall back to the object's full JSON text. A result that is not a JSON
 * object raises InvalidResponse.
 */
package com.gartatra.sdk.android.Chains.SUI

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

class SuiModule(transport: BroadcastMessageTransport) {
    /**
     * Created once per module, so every request from this instance goes through the same
     * transport.
     */
    private val requestChannel = RequestChannel(transport)

    suspend fun getNetworkName(walletId: String): String {
        val params = buildJsonObject {
            put("walletId", walletId)
        }

        // The params go as a one-element list, and parseNetworkName turns whatever result comes
        // back into text without checking its shape.
        return requestChannel.request("sui_getNetworkName", listOf(params), ::parseNetworkName)
    }

    suspend fun sendTransaction(walletId: String, transaction: String): String {
        val params = buildJsonObject {
            put("transaction", transaction)
            put("walletId", walletId)
        }

        return requestChannel.request("sui_sendTransaction", listOf(params)) { processSendTransaction(it) }
    }

    suspend fun signAndSendTransaction(walletId: String, transaction: String): String {
        val params = buildJsonObject {
            put("transaction", transaction)
            put("walletId", walletId)
        }

        return requestChannel.request("sui_signAndSendTransaction", listOf(params)) {
            processSignAndSendTransaction(it)
        }
    }

    suspend fun signAndSendTransferTransaction(
        walletId: String,
        to: String,
        value: String,
        gasPrice: Int? = null,
        gasBudget: Int? = null,
    ): String {
        val params = buildJsonObject {
            put("walletId", walletId)
            put("to", to)
            put("value", value)
            // Null gas values are left out of the object rather than sent as JSON null. For
            // example, gasPrice = 1000 with gasBudget = null gives {walletId, to, value, gasPrice:
            // 1000}.
            gasPrice?.let { put("gasPrice", it) }
            gasBudget?.let { put("gasBudget", it) }
        }

        return requestChannel.request("sui_signAndSendTransferTransaction", listOf(params)) {
            processSignAndSendTransferTransaction(it)
        }
    }

    suspend fun signMessage(walletId: String, message: String): String {
        val params = buildJsonObject {
            put("message", message)
            put("walletId", walletId)
        }

        return requestChannel.request("sui_signMessage", listOf(params)) { processSignMessage(it) }
    }

    suspend fun signTransaction(walletId: String, transaction: String): String {
        val params = buildJsonObject {
            put("transaction", transaction)
            put("walletId", walletId)
        }

        return requestChannel.request("sui_signTransaction", listOf(params)) { processSignTransaction(it) }
    }

    suspend fun signTransferTransaction(
        walletId: String,
        to: String,
        value: String,
        gasPrice: Int? = null,
        gasBudget: Int? = null,
    ): String {
        val params = buildJsonObject {
            put("walletId", walletId)
            put("to", to)
            put("value", value)
            // Follows the same optional-field rule as the sign-and-send transfer, but its result
            // is read for signature rather than digest.
            gasPrice?.let { put("gasPrice", it) }
            gasBudget?.let { put("gasBudget", it) }
        }

        return requestChannel.request("sui_signTransferTransaction", listOf(params)) {
            processSignTransferTransaction(it)
        }
    }

    // Falls back to the whole JSON object when the expected field is absent.
    fun processSignMessage(result: Any?): String {
        val json = parseJsonObject(result)
            ?: throw DynamicSDKError.InvalidResponse("Invalid sui_signMessage response")
        // contentOrNull yields null for a JSON null, so {"signature": null} also falls through to
        // the whole object's text.
        return json["signature"]?.jsonPrimitive?.contentOrNull ?: json.toString()
    }

    fun processSignTransaction(result: Any?): String {
        val json = parseJsonObject(result)
            ?: throw DynamicSDKError.InvalidResponse("Invalid sui_signTransaction response")
        return json["signature"]?.jsonPrimitive?.contentOrNull ?: json.toString()
    }

    fun processSendTransaction(result: Any?): String {
        val json = parseJsonObject(result)
            ?: throw DynamicSDKError.InvalidResponse("Invalid sui_sendTransaction response")
        // Methods that send read digest, while methods that only sign read signature.
        return json["digest"]?.jsonPrimitive?.contentOrNull ?: json.toString()
    }

    fun processSignAndSendTransaction(result: Any?): String {
        val json = parseJsonObject(result)
            ?: throw DynamicSDKError.InvalidResponse("Invalid sui_signAndSendTransaction response")
        return json["digest"]?.jsonPrimitive?.contentOrNull ?: json.toString()
    }

    fun processSignAndSendTransferTransaction(result: Any?): String {
        val json = parseJsonObject(result)
            ?: throw DynamicSDKError.InvalidResponse("Invalid sui_signAndSendTransferTransaction response")
        return json["digest"]?.jsonPrimitive?.contentOrNull ?: json.toString()
    }

    fun processSignTransferTransaction(result: Any?): String {
        val json = parseJsonObject(result)
            ?: throw DynamicSDKError.InvalidResponse("Invalid sui_signTransferTransaction response")
        return json["signature"]?.jsonPrimitive?.contentOrNull ?: json.toString()
    }

    /**
     * Shared by every process method. A JsonObject passes through unchanged, a String is parsed,
     * and anything else gives null so the caller throws InvalidResponse.
     */
    private fun parseJsonObject(result: Any?): JsonObject? = when (result) {
        is JsonObject -> result
        is String -> try {
            // A string such as "[1,2]" parses but is not an object, so jsonObject throws and the
            // catch turns that into null, the same as for malformed JSON.
            Json.parseToJsonElement(result).jsonObject
        } catch (_: Exception) {
            null
        }
        else -> null
    }

    companion object {
        /**
         * JvmStatic lets Java callers use this as a static method. Because Any?.toString() is
         * used, a null result becomes the text "null".
         */
        @JvmStatic
        fun parseNetworkName(result: Any?): String = result.toString()
    }
}
