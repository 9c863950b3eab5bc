/*
 * Parses a session proposal whose fields may sit under "params" or at the top level, while the id
 * is always read from the top level. Proposer metadata resolves the same way as a session's peer,
 * and both namespace maps are handed to WcNamespace.parseNamespaces.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

data class WcSessionProposal(
    val id: Long,
    val proposer: WcPeerMetadata,
    val requiredNamespaces: Map<String, WcNamespace>?,
    val optionalNamespaces: Map<String, WcNamespace>?,
) {
    companion object {
        fun fromJson(json: JsonObject): WcSessionProposal {
            // Without "params", the whole message is used as the params object; a "params" that is
            // present but not an object makes jsonObject throw.
            val params = json["params"]?.jsonObject ?: json
            val proposerObj = params["proposer"]?.jsonObject
            // The proposer's metadata may be nested under "metadata" or given directly
            val proposerMetadata = if (proposerObj != null && proposerObj.containsKey("metadata")) {
                proposerObj["metadata"]!!.jsonObject
            } else {
                proposerObj ?: JsonObject(emptyMap<String, JsonElement>())
            }

            return WcSessionProposal(
                id = json["id"]!!.jsonPrimitive.long,
                proposer = WcPeerMetadata.fromJson(proposerMetadata),
                requiredNamespaces = WcNamespace.parseNamespaces(params["requiredNamespaces"]),
                optionalNamespaces = WcNamespace.parseNamespaces(params["optionalNamespaces"]),
            )
        }
    }
}
