/*
 * Models an EIP-712 typed-data payload and converts it both ways between Kotlin values and kotlinx
 * JSON trees. toJson writes types, primaryType, domain and message, with convertMessageToJson and
 * convertValueToJsonElement calling each other to handle nested maps and lists. fromJson reads the
 * same four keys back, drops field entries that lack a name or type, and turns message values into
 * plain Kotlin values through jsonElementToAny and jsonObjectToMap. The two parsing entry points
 * return null instead of throwing when a key is missing or has the wrong shape.
 */
package com.gartatra.sdk.android.Chains.EVM

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

/** EIP-712 typed data payload. */
data class TypedData(
    val types: Map<String, List<TypedDataField>>,
    val primaryType: String,
    val domain: TypedDataDomain,
    val message: Map<String, Any?>
) {
    /** Convert to dictionary representation */
    fun toJson(): JsonObject {
        return buildJsonObject {
            val typesJson = buildJsonObject {
                // Field order within each type follows its List, which matters because EIP-712
                // encodes fields in declared order.
                for ((typeName, fields) in types) {
                    put(
                        typeName,
                        JsonArray(fields.map { field ->
                            buildJsonObject {
                                put("name", field.name)
                                put("type", field.type)
                            }
                        })
                    )
                }
            }
            put("types", typesJson)
            put("primaryType", primaryType)
            put("domain", domain.toJson())
            // Nested maps and lists in message become JSON objects and arrays here instead of
            // toString text.
            put("message", convertMessageToJson(message))
        }
    }

    /** Convert message dictionary to JSON, recursively converting nested values */
    private fun convertMessageToJson(message: Map<String, Any?>): JsonObject {
        return buildJsonObject {
            for ((key, value) in message) {
                put(key, convertValueToJsonElement(value))
            }
        }
    }

    /** Convert arbitrary values to JSON elements (not primitives, as EIP-712 may contain nested structures) */
    private fun convertValueToJsonElement(value: Any?): JsonElement {
        return when (value) {
            // A null value is written as JSON null rather than skipped, so the key still appears
            // in the output.
            null -> JsonNull
            is String -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            is JsonElement -> value
            is List<*> -> JsonArray(value.map { convertValueToJsonElement(it) })
            is Array<*> -> JsonArray(value.map { convertValueToJsonElement(it) })
            is Map<*, *> -> @Suppress("UNCHECKED_CAST") convertMessageToJson(value as Map<String, Any?>)
            else -> JsonPrimitive(value.toString()) // Fallback to string representation
        }
    }

    companion object {
        /** Create from JSON */
        fun fromJson(json: JsonObject): TypedData? {
            return try {
                // A missing required key returns null at once; a present key of the wrong shape
                // throws and is caught below, which also gives null.
                val typesDict = json["types"]?.let { it.jsonObject } ?: return null
                val primaryType = json["primaryType"]?.let { it.jsonPrimitive.content } ?: return null
                val domainDict = json["domain"]?.let { it.jsonObject } ?: return null
                val messageDict = json["message"]?.let { it.jsonObject } ?: return null

                // Parse types
                val types = typesDict.mapValues { (_, value) ->
                    value.jsonArray.mapNotNull { fieldElem ->
                        val fieldObj = fieldElem.jsonObject
                        // A field object without name or type is dropped rather than failing the
                        // parse, but an entry that isn't an object throws and fails it.
                        val name = fieldObj["name"]?.let { it.jsonPrimitive.content } ?: return@mapNotNull null
                        val type = fieldObj["type"]?.let { it.jsonPrimitive.content } ?: return@mapNotNull null

                        TypedDataField(name, type)
                    }
                }

                // Parse domain
                val domain = TypedDataDomain(
                    name = domainDict["name"]?.let { it.jsonPrimitive.contentOrNull },
                    version = domainDict["version"]?.let { it.jsonPrimitive.contentOrNull },
                    chainId = domainDict["chainId"]?.let { it.jsonPrimitive.intOrNull },
                    verifyingContract = domainDict["verifyingContract"]?.let { it.jsonPrimitive.contentOrNull }
                )

                // Parse message (keep as any, could be nested)
                val message = jsonObjectToMap(messageDict)

                TypedData(types, primaryType, domain, message)
            } catch (e: Exception) {
                null
            }
        }

        /** Create from JSON string */
        fun fromJsonString(jsonString: String): TypedData? {
            return try {
                // Text that isn't valid JSON, or whose top level isn't an object, yields null.
                val jsonElement = Json.parseToJsonElement(jsonString)
                fromJson(jsonElement.jsonObject)
            } catch (e: Exception) {
                null
            }
        }

        /** Convert JsonElement to any (for parsing message values) */
        private fun jsonElementToAny(element: JsonElement): Any? {
            return when (element) {
                is JsonNull -> null
                is JsonPrimitive -> {
                    // Check order matters. Quoted values stay strings even when numeric, so "1"
                    // stays "1". Unquoted numbers try Int, then Long, then BigInteger, then Double.
                    when {
                        element.isString -> element.content
                        // Only unquoted true and false can reach this check, because quoted values
                        // returned above.
                        element.booleanOrNull != null -> element.boolean
                        element.intOrNull != null -> element.int
                        element.longOrNull != null -> element.long
                        // For example, 18446744073709551616 overflows Long and becomes a
                        // BigInteger, while 1.5 fails BigInteger and becomes a Double.
                        element.content.toBigIntegerOrNull() != null -> element.content.toBigInteger()
                        element.content.toDoubleOrNull() != null -> element.content.toDouble()
                        else -> element.content
                    }
                }
                is JsonArray -> element.map { jsonElementToAny(it) }
                is JsonObject -> jsonObjectToMap(element)
            }
        }

        /** Convert JsonObject to Map<String, Any?> */
        private fun jsonObjectToMap(jsonObject: JsonObject): Map<String, Any?> {
            // mapValues keeps the object's key order, so the message reads back in its original
            // key sequence.
            return jsonObject.mapValues { (_, value) ->
                jsonElementToAny(value)
            }
        }
    }
}
