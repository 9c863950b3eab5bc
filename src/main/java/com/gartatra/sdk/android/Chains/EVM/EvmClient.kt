/*
 * Sends Ethereum JSON-RPC reads for one chain through a RequestChannel and turns the hex replies
 * into numbers. Each public query supplies a method name and a parameter array to ethRequest.
 * ethRequest wraps them with the client's chainId into one payload and sends it as the
 * "ethRequest" call. The returned string is then converted by a hex helper.
 */
package com.gartatra.sdk.android.Chains.EVM

import com.gartatra.sdk.android.core.RequestChannel

import java.math.BigInteger

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * EVM-specific SDK client module.
 */
class EvmClient internal constructor(
    private val chainId: Int,
    private val requestChannel: RequestChannel
) {

    private suspend fun ethRequest(method: String, params: Array<Any>): String {
        // Strings, numbers and booleans stay typed JSON primitives, and existing JSON elements
        // pass through unchanged. Any other object is sent as its toString text.
        val jsonParams = params.map { param ->
            when (param) {
                is String -> JsonPrimitive(param)
                is Number -> JsonPrimitive(param)
                is Boolean -> JsonPrimitive(param)
                is JsonElement -> param
                else -> JsonPrimitive(param.toString())
            }
        }

        val payload = buildJsonObject {
            put("method", method)
            put("params", JsonArray(jsonParams))
            put("chainId", chainId)
        }

        // The payload is the only argument of the bridge call, and parseStringResult turns the
        // reply into the raw result string.
        return requestChannel.request(
            "ethRequest",
            listOf(payload),
            ::parseStringResult
        )
    }

    /**
     * Get the native token balance for an address.
     */
    suspend fun getBalance(address: String): BigInteger {
        // "latest" selects the most recent block. A reply of "0x3e8" stands for 1000 wei.
        val result = ethRequest("eth_getBalance", arrayOf(address, "latest"))
        return hexToBigInteger(result)
    }

    /**
     * Get the current gas price.
     */
    suspend fun getGasPrice(): BigInteger {
        val result = ethRequest("eth_gasPrice", emptyArray())
        return hexToBigInteger(result)
    }

    /**
     * Get the transaction count (nonce) for an address.
     */
    suspend fun getTransactionCount(address: String): Int {
        // Unlike the balance and the gas price, the nonce is returned as an Int.
        val result = ethRequest("eth_getTransactionCount", arrayOf(address, "latest"))
        return hexToInt(result)
    }
}
