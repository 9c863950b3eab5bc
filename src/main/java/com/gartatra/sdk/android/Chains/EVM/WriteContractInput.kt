/*
 * Builds the JSON object for a contract write request: toJson writes the address and function name
 * as strings, turns the ABI list into a JSON array through the recursive converters below, passes
 * args through BridgeJSON, and adds each optional gas, fee, nonce, type and value field only when
 * it is set.
 */
package com.gartatra.sdk.android.Chains.EVM

import com.gartatra.sdk.android.core.BridgeJSON
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import java.math.BigInteger

data class WriteContractInput(
    val address: String,
    val abi: List<Map<String, Any>>,
    val functionName: String,
    val args: List<Any?> = emptyList(),
    val gas: BigInteger? = null,
    val maxFeePerBlobGas: BigInteger? = null,
    val gasPrice: BigInteger? = null,
    val maxPriorityFeePerGas: BigInteger? = null,
    val maxFeePerGas: BigInteger? = null,
    val nonce: Int? = null,
    val value: BigInteger? = null,
    val type: String? = null,
) {
    /**
     * Null optional fields are left out rather than written as JSON null, so an input with only
     * gas set yields the keys address, abi, functionName, args and gas.
     */
    fun toJson(): JsonObject = buildJsonObject {
        put("address", JsonPrimitive(address))
        put("abi", convertAbiToJsonArray(abi))
        put("functionName", JsonPrimitive(functionName))
        put("args", BridgeJSON.normalizeJSONValue(args))

        gas?.let { put("gas", BridgeJSON.encodeBigInteger(it)) }
        gasPrice?.let { put("gasPrice", BridgeJSON.encodeBigInteger(it)) }
        maxFeePerBlobGas?.let { put("maxFeePerBlobGas", BridgeJSON.encodeBigInteger(it)) }
        maxFeePerGas?.let { put("maxFeePerGas", BridgeJSON.encodeBigInteger(it)) }
        maxPriorityFeePerGas?.let { put("maxPriorityFeePerGas", BridgeJSON.encodeBigInteger(it)) }
        nonce?.let { put("nonce", JsonPrimitive(it)) }
        type?.let { put("type", JsonPrimitive(it)) }
        value?.let { put("value", BridgeJSON.encodeBigInteger(it)) }
    }

    /**
     * Each ABI entry becomes one JSON object, in list order.
     */
    private fun convertAbiToJsonArray(abi: List<Map<String, Any>>): JsonArray {
        return JsonArray(abi.map { map -> convertMapToJsonObject(map) })
    }

    /**
     * Keys are kept as given, and each value goes through convertValueToJsonElement, which calls
     * back here for nested maps.
     */
    private fun convertMapToJsonObject(map: Map<String, Any?>): JsonObject {
        val entries = mutableMapOf<String, JsonElement>()
        map.forEach { (key, value) ->
            entries[key] = convertValueToJsonElement(value)
        }
        return JsonObject(entries)
    }

    /**
     * Nested lists and arrays become JSON arrays element by element, and JsonElements pass through
     * unchanged. Any type not matched falls back to its toString text as a JSON string. The
     * unchecked cast assumes nested map keys are strings.
     */
    @Suppress("UNCHECKED_CAST")
    private fun convertValueToJsonElement(value: Any?): JsonElement {
        return when (value) {
            null -> JsonNull
            is String -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            is BigInteger -> BridgeJSON.encodeBigInteger(value)
            is JsonElement -> value
            is List<*> -> JsonArray(value.map { convertValueToJsonElement(it) })
            is Array<*> -> JsonArray(value.map { convertValueToJsonElement(it) })
            is Map<*, *> -> convertMapToJsonObject(value as Map<String, Any?>)
            else -> JsonPrimitive(value.toString())
        }
    }
}
