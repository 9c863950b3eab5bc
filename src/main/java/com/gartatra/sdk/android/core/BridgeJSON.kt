/*
 * Converts arbitrary Kotlin values into kotlinx.serialization JSON elements and reads big integers
 * back out. BigInteger travels as a tagged object with "__type" set to "bigint" and "value"
 * holding a decimal string. normalizeJSONValue recurses through lists, arrays and maps and wraps
 * each BigInteger through encodeBigInteger. parseBigInteger accepts that tag as a JsonObject or a
 * plain Map, and also accepts decimal or 0x-prefixed hex strings and non-negative numbers.
 */
package com.gartatra.sdk.android.core

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.math.BigInteger

object BridgeJSON {

    /**
     * Hex is used only with a "0x" or "0X" prefix, so "0x1f" gives 31 and "31" gives 31; malformed
     * text returns null instead of throwing.
     */
    private fun parseStringToBigInteger(s: String): BigInteger? = try {
        if (s.startsWith("0x") || s.startsWith("0X")) {
            BigInteger(s.drop(2), 16)
        } else {
            BigInteger(s)
        }
    } catch (_: Exception) {
        null
    }

    /**
     * Convert BigInteger to hex-prefixed string
     */
    fun bigIntegerToHex(value: BigInteger): String {
        // Lowercase digits with no padding, so 255 becomes "0xff".
        return "0x" + value.toString(16)
    }
    
    /**
     * Encode BigInteger for bridge transmission
     */
    fun encodeBigInteger(value: BigInteger): JsonObject {
        return buildJsonObject {
            put("__type", "bigint")
            // A decimal string keeps full precision beyond the range of JSON numbers.
            put("value", value.toString())
        }
    }
    
    /**
     * Normalize any value to JsonElement
     */
    fun normalizeJSONValue(value: Any?): JsonElement {
        // BigInteger is a Number, so it must be matched before the Number branch or it would
        // become a plain numeric primitive.
        return when (value) {
            null -> JsonNull
            is BigInteger -> encodeBigInteger(value)
            is String -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            is JsonElement -> value
            is List<*> -> JsonArray(value.map { normalizeJSONValue(it) })
            is Array<*> -> JsonArray(value.map { normalizeJSONValue(it) })
            is Map<*, *> -> {
                // Keys are stringified, and keys that collide after toString keep the last value.
                val entries = value.entries.associate { (k, v) ->
                    k.toString() to normalizeJSONValue(v)
                }
                JsonObject(entries)
            }
            else -> JsonPrimitive(value.toString())
        }
    }
    
    /**
     * Parse BigInteger from various input formats
     */
    fun parseBigInteger(value: Any?): BigInteger? {
        if (value == null) return null
        when (value) {
            is JsonObject -> {
                // Objects without this exact tag fall through to null.
                if ((value["__type"]?.jsonPrimitive?.contentOrNull) == "bigint") {
                    val str = value["value"]?.jsonPrimitive?.contentOrNull
                    // Only decimal is accepted here, and malformed text throws rather than
                    // returning null.
                    return str?.let { BigInteger(it) }
                }
            }
            is JsonPrimitive -> {
                val s = value.contentOrNull ?: return null
                return parseStringToBigInteger(s)
            }
            is String -> return parseStringToBigInteger(value)
            is Number -> {
                // Fractions are truncated, so 2.9 gives 2, and negative numbers fall through to
                // null.
                val longValue = value.toLong()
                if (longValue >= 0) {
                    return BigInteger.valueOf(longValue)
                }
            }
            is Map<*, *> -> {
                if (value["__type"] == "bigint") {
                    // A non-string value yields null.
                    val str = value["value"] as? String
                    return str?.let { BigInteger(it) }
                }
            }
        }
        return null
    }
}
