/*
 * Parses a session from JSON, with the topic supplied by the caller rather than read from the
 * object. Peer metadata goes to WcPeerMetadata.fromJson and each namespace to
 * WcNamespace.fromJson.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

data class WcSession(
    val topic: String,
    val peer: WcPeerMetadata,
    val namespaces: Map<String, WcNamespace>,
    val expiry: Int? = null,
) {
    companion object {
        fun fromJson(topic: String, json: JsonObject): WcSession {
            val peerObj = json["peer"]?.jsonObject
            // The peer's metadata may be nested under "metadata" or given directly
            val metadata = if (peerObj != null && peerObj.containsKey("metadata")) {
                peerObj["metadata"]!!.jsonObject
            } else {
                // With no "peer" key at all, an empty object is passed on, so the peer ends up
                // with all-empty fields.
                peerObj ?: JsonObject(emptyMap<String, JsonElement>())
            }

            val nsObj = json["namespaces"]?.jsonObject
            // Namespace keys are kept as given, and each value must be a JSON object, or
            // jsonObject throws.
            val namespaces = nsObj?.mapValues { (_, value) ->
                WcNamespace.fromJson(value.jsonObject)
            } ?: emptyMap()

            return WcSession(
                topic = topic,
                peer = WcPeerMetadata.fromJson(metadata),
                namespaces = namespaces,
                expiry = json["expiry"]?.jsonPrimitive?.intOrNull,
            )
        }
    }
}
