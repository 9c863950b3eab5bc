/*
 * Builds peer metadata from a JSON object, reading each field on its own so that a missing or null
 * key falls back to an empty value rather than failing.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

data class WcPeerMetadata(
    val name: String = "",
    val description: String = "",
    val url: String = "",
    val icons: List<String> = emptyList(),
) {
    companion object {
        fun fromJson(json: JsonObject): WcPeerMetadata {
            return WcPeerMetadata(
                name = json["name"]?.jsonPrimitive?.contentOrNull ?: "",
                description = json["description"]?.jsonPrimitive?.contentOrNull ?: "",
                url = json["url"]?.jsonPrimitive?.contentOrNull ?: "",
                icons = json["icons"]?.jsonArray?.map { it.jsonPrimitive.content } ?: emptyList()
            )
        }
    }
}
