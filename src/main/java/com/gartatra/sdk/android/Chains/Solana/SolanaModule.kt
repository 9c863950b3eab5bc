/*
 * Exposes Solana signing through a RequestChannel built on the given transport. Each call wraps
 * the caller's transaction and its encoding type in an encodedTransaction object next to the
 * wallet id, sends it, and lets a companion parser extract the answer. Unlike the Sui parsers,
 * these throw InvalidResponse when the expected field is missing or null, so there is no fallback
 * to the whole response text.
 */
package com.gartatra.sdk.android.Chains.Solana

import com.gartatra.sdk.android.Models.BaseWallet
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

class SolanaModule(transport: BroadcastMessageTransport) {
    private val requestChannel = RequestChannel(transport)

    suspend fun signAndSendTransaction(
        transaction: String,
        wallet: BaseWallet,
        type: SolanaTransactionType = SolanaTransactionType.VERSIONED,
    ): String {
        // A wallet without an id is addressed by its address instead.
        val walletId = wallet.id ?: wallet.address
        val params = buildJsonObject {
            put("walletId", walletId)
            put("encodedTransaction", buildJsonObject {
                // type defaults to VERSIONED, and its value string travels inside
                // encodedTransaction next to the transaction.
                put("type", type.value)
                put("transaction", transaction)
            })
        }

        return requestChannel.request("solana_signAndSendTransaction", listOf(params)) {
            processSignAndSendTransaction(it)
        }
    }

    suspend fun signTransaction(
        transaction: String,
        wallet: BaseWallet,
        type: SolanaTransactionType = SolanaTransactionType.VERSIONED,
    ): String {
        val walletId = wallet.id ?: wallet.address
        val params = buildJsonObject {
            put("walletId", walletId)
            put("encodedTransaction", buildJsonObject {
                put("type", type.value)
                put("transaction", transaction)
            })
        }

        return requestChannel.request("solana_signTransaction", listOf(params)) {
            processSignTransaction(it)
        }
    }

    companion object {
        /**
         * JvmStatic lets Java code call the parser without a module instance.
         */
        @JvmStatic
        fun processSignAndSendTransaction(result: Any?): String {
            // A JsonObject is used as is and a string is parsed. A malformed string, a non-object
            // or any other type ends in InvalidResponse.
            val json = result as? JsonObject ?: when (result) {
                is String -> try { Json.parseToJsonElement(result).jsonObject } catch (_: Exception) { null }
                else -> null
            } ?: throw DynamicSDKError.InvalidResponse("Invalid solana_signAndSendTransaction response")
            // contentOrNull maps a JSON null signature to null, which also throws.
            return json["signature"]?.jsonPrimitive?.contentOrNull
                ?: throw DynamicSDKError.InvalidResponse("Missing signature in solana_signAndSendTransaction response")
        }

        @JvmStatic
        fun processSignTransaction(result: Any?): String {
            val json = result as? JsonObject ?: when (result) {
                is String -> try { Json.parseToJsonElement(result).jsonObject } catch (_: Exception) { null }
                else -> null
            } ?: throw DynamicSDKError.InvalidResponse("Invalid solana_signTransaction response")
            // The signed transaction comes back nested, as {encodedTransaction: {transaction:
            // ...}}, and only the inner transaction string is returned.
            val encodedTransaction = json["encodedTransaction"]
                ?: throw DynamicSDKError.InvalidResponse("Missing encodedTransaction in solana_signTransaction response")
            return encodedTransaction.jsonObject["transaction"]?.jsonPrimitive?.contentOrNull
                ?: throw DynamicSDKError.InvalidResponse("Missing transaction in solana_signTransaction response")
        }
    }
}
