/*
 * Describes a chain's native currency and converts it between a JSON map and a JsonObject, with
 * reading yielding null unless all three fields are present.
 */
package com.gartatra.sdk.android.Module

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

data class NativeCurrency(
    val decimals: Int,
    val name: String,
    val symbol: String,
) {
    companion object {
        fun fromDict(dict: Map<String, JsonElement>): NativeCurrency? {
            // Any missing field makes the whole result null. contentOrNull accepts string and
            // number primitives alike, so "18" and 18 both give 18, but 18.0 fails toIntOrNull.
            return NativeCurrency(
                decimals = dict["decimals"]?.jsonPrimitive?.contentOrNull?.toIntOrNull() ?: return null,
                name = dict["name"]?.jsonPrimitive?.contentOrNull ?: return null,
                symbol = dict["symbol"]?.jsonPrimitive?.contentOrNull ?: return null,
            )
        }
    }

    fun toJsonObject(): JsonObject {
        return buildJsonObject {
            // decimals is written as a JSON number, even when it was read from a string.
            put("decimals", decimals)
            put("name", name)
            put("symbol", symbol)
        }
    }
}
