package com.gartatra.sdk.android.Module

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Holds an optional registry name and moves it to and from JSON; reading accepts either of two
 * keys, but writing uses only one of them.
 */
data class NameService(
    val name: String?,
) {
    companion object {
        fun fromDict(dict: Map<String, JsonElement>) =
            NameService(
                name = dict["name"]?.jsonPrimitive?.contentOrNull ?: dict["registry"]?.jsonPrimitive?.contentOrNull,
            )
    }

    fun toJsonObject(): JsonObject {
        return buildJsonObject {
            // Written only under "registry", so {"name":"x"} read in comes back out as
            // {"registry":"x"}; a null name gives {}.
            name?.let { put("registry", it) }
        }
    }
}
