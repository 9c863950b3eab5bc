/*
 * Holds the fields of an EVM transaction and renders them either as a JSON object or as a plain
 * map, using the same keys and encodings in both. Only `from` is always present. Every other field
 * is written only when it is non-null, so absent fields are left out rather than sent as null.
 * BigInteger amounts go through BridgeJSON.bigIntegerToHex, while the Int nonce is hex-formatted
 * inline with a 0x prefix.
 */
package com.gartatra.sdk.android.Chains.EVM

import com.gartatra.sdk.android.core.BridgeJSON

import java.math.BigInteger

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * EVM transaction representation.
 */
data class EthereumTransaction(
    val from: String,
    val to: String? = null,
    val value: BigInteger? = null,
    val data: String? = null,
    val gas: BigInteger? = null,
    val gasPrice: BigInteger? = null,
    val maxFeePerGas: BigInteger? = null,
    val maxPriorityFeePerGas: BigInteger? = null,
    val nonce: Int? = null
) {
    /**
     * Convert to JSON-RPC format.
     */
    fun toJsonRpc(): JsonObject {
        // Keys are added in a fixed order, and each optional field is guarded by let, so a null
        // value adds no key at all.
        return buildJsonObject {
            put("from", from)
            to?.let { put("to", it) }
            value?.let { put("value", BridgeJSON.bigIntegerToHex(it)) }
            data?.let { put("data", it) }
            gas?.let { put("gas", BridgeJSON.bigIntegerToHex(it)) }
            gasPrice?.let { put("gasPrice", BridgeJSON.bigIntegerToHex(it)) }
            maxFeePerGas?.let { put("maxFeePerGas", BridgeJSON.bigIntegerToHex(it)) }
            maxPriorityFeePerGas?.let { put("maxPriorityFeePerGas", BridgeJSON.bigIntegerToHex(it)) }
            // Int.toString(16) gives lowercase hex without a prefix, so a nonce of 26 becomes
            // "0x1a" and a nonce of 0 becomes "0x0".
            nonce?.let { put("nonce", "0x${it.toString(16)}") }
        }
    }

    /**
     * Convert to a map.
     */
    fun toMap(): Map<String, Any> {
        // Mirrors toJsonRpc key for key, so any change to one encoding has to be made in both
        // methods.
        return mutableMapOf<String, Any>("from" to from).apply {
            to?.let { put("to", it) }
            value?.let { put("value", BridgeJSON.bigIntegerToHex(it)) }
            data?.let { put("data", it) }
            gas?.let { put("gas", BridgeJSON.bigIntegerToHex(it)) }
            gasPrice?.let { put("gasPrice", BridgeJSON.bigIntegerToHex(it)) }
            maxFeePerGas?.let { put("maxFeePerGas", BridgeJSON.bigIntegerToHex(it)) }
            maxPriorityFeePerGas?.let { put("maxPriorityFeePerGas", BridgeJSON.bigIntegerToHex(it)) }
            nonce?.let { put("nonce", "0x${it.toString(16)}") }
        }
    }
}
