/*
 * Builds WcNamespace values from kotlinx JSON. parseNamespaces maps each key of a JSON object to a
 * namespace that fromJson parses.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

data class WcNamespace(
    val chains: List<String> = emptyList(),
    val methods: List<String> = emptyList(),
    val events: List<String> = emptyList(),
    val accounts: List<String>? = null,
) {
    companion object {
        /**
         * Missing chains, methods or events become empty lists, but missing accounts stay null. A
         * non-array field or a non-primitive element throws.
         */
        fun fromJson(json: JsonObject): WcNamespace = WcNamespace(
            chains = json["chains"]?.jsonArray?.map { it.jsonPrimitive.content } ?: emptyList(),
            methods = json["methods"]?.jsonArray?.map { it.jsonPrimitive.content } ?: emptyList(),
            events = json["events"]?.jsonArray?.map { it.jsonPrimitive.content } ?: emptyList(),
            accounts = json["accounts"]?.jsonArray?.map { it.jsonPrimitive.content },
        )

        fun parseNamespaces(value: JsonElement?): Map<String, WcNamespace>? {
            // A null input, a JSON null or any non-object value yields null rather than an empty
            // map.
            if (value == null || value is JsonNull) return null
            val obj = value as? JsonObject ?: return null
            // Each value must itself be a JSON object, otherwise jsonObject throws and the whole
            // parse fails.
            return obj.mapValues { (_, v) -> fromJson(v.jsonObject) }
        }
    }
}
