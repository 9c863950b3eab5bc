/*
 * Converts a network configuration between a decoded JSON object map and the GenericNetwork data
 * class. fromDict reads each required key, turns chainId and networkId into Int, Long or String
 * through toChainOrNetworkId, and hands nativeCurrency and nameService to their own fromDict.
 * toJsonObject writes the same keys back, using the toJsonObject of nativeCurrency and
 * nameService. A missing required key yields null, while a value of the wrong JSON shape can throw
 * instead.
 */
package com.gartatra.sdk.android.Module

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * A blockchain network configuration.
 *
 * Properties:
 * - blockExplorerUrls: URLs of block explorers for the network
 * - chainId: Identifier of the chain (Int, Long or String)
 * - chainName: Optional name of the chain
 * - iconUrls: URLs of the network's icons
 * - lcdUrl: Optional LCD URL
 * - name: Name of the network
 * - nameService: Optional name service configuration
 * - nativeCurrency: Details about the native currency of the network
 * - networkId: Network identifier (Int, Long or String)
 * - privateCustomerRpcUrls: Optional list of private RPC endpoints
 * - rpcUrls: List of RPC endpoints
 * - vanityName: Optional display name of the network
 */
data class GenericNetwork(
    val blockExplorerUrls: List<String>,
    val chainId: Any,
    val chainName: String? = null,
    val iconUrls: List<String>,
    val lcdUrl: String? = null,
    val name: String,
    val nameService: NameService? = null,
    val nativeCurrency: NativeCurrency,
    val networkId: Any,
    val privateCustomerRpcUrls: List<String>? = null,
    val rpcUrls: List<String>,
    val vanityName: String? = null,
) {
    companion object {
        // Numeric content becomes Int when it fits, otherwise Long; anything else stays a String.
        private fun toChainOrNetworkId(element: JsonElement): Any =
            when (element) {
                is JsonPrimitive ->
                    when (val content = element.content) {
                        else -> {
                            // Example: "137" parses to Long 137, which fits in Int, so Int 137 is
                            // returned. "4294967296" exceeds Int.MAX_VALUE and stays a Long. "0x1"
                            // fails to parse and is returned as the String "0x1". A quoted JSON
                            // string such as "5" is handled the same way, because only content is
                            // inspected.
                            val l = content.toLongOrNull()
                            if (l != null) {
                                if (l in Int.MIN_VALUE..Int.MAX_VALUE) l.toInt() else l
                            } else {
                                content
                            }
                        }
                    }
                else -> error("chainId/networkId must be Int, Long, or String (JsonPrimitive)")
            }

        /**
         * Returns null as soon as blockExplorerUrls, chainId, iconUrls, name, nativeCurrency,
         * networkId or rpcUrls is absent, or when NativeCurrency.fromDict gives null. The
         * remaining keys are optional and default to null.
         */
        fun fromDict(dict: Map<String, JsonElement>): GenericNetwork? {
            // A present value that is not a JsonArray becomes an empty list rather than null. An
            // array element that is not a primitive throws when jsonPrimitive is accessed.
            val blockExplorerUrls =
                dict["blockExplorerUrls"]?.let { element ->
                    (element as? JsonArray)?.mapNotNull { it.jsonPrimitive.content } ?: emptyList()
                } ?: return null
            val chainId = dict["chainId"]?.let { toChainOrNetworkId(it) } ?: return null
            val iconUrls =
                dict["iconUrls"]?.let { element ->
                    (element as? JsonArray)?.mapNotNull { it.jsonPrimitive.content } ?: emptyList()
                } ?: return null
            val name = dict["name"]?.jsonPrimitive?.content
            if (name == null) return null
            // jsonObject throws if the value is not a JSON object. Its entries are re-associated
            // into a Map before NativeCurrency.fromDict receives them.
            val nativeCurrency =
                dict["nativeCurrency"]?.jsonObject?.entries?.associate { it.key to it.value }
                    ?.let { NativeCurrency.fromDict(it) }
            if (nativeCurrency == null) return null
            val networkId = dict["networkId"]?.let { toChainOrNetworkId(it) } ?: return null
            val rpcUrls =
                dict["rpcUrls"]?.let { element ->
                    (element as? JsonArray)?.mapNotNull { it.jsonPrimitive.content } ?: emptyList()
                } ?: return null
            return GenericNetwork(
                blockExplorerUrls = blockExplorerUrls,
                chainId = chainId,
                chainName = dict["chainName"]?.jsonPrimitive?.contentOrNull,
                iconUrls = iconUrls,
                lcdUrl = dict["lcdUrl"]?.jsonPrimitive?.contentOrNull,
                name = name,
                nameService = dict["nameService"]?.let { element ->
                    NameService.fromDict(element.jsonObject.entries.associate { it.key to it.value })
                },
                nativeCurrency = nativeCurrency,
                networkId = networkId,
                privateCustomerRpcUrls = (dict["privateCustomerRpcUrls"] as? JsonArray)?.mapNotNull { it.jsonPrimitive.content },
                rpcUrls = rpcUrls,
                vanityName = dict["vanityName"]?.jsonPrimitive?.contentOrNull,
            )
        }
    }

    /**
     * Null optional fields are left out instead of being written as JSON null, so the output keeps
     * the key names that fromDict reads. A String id such as "1" is written as a JSON string, but
     * fromDict reads it back as Int 1.
     */
    fun toJsonObject(): JsonObject =
        buildJsonObject {
            put("blockExplorerUrls", JsonArray(blockExplorerUrls.map { JsonPrimitive(it) }))
            // chainId is declared as Any, so this when limits it to Int, Long or String at write
            // time. Any other type, such as a Double, throws IllegalStateException through error.
            put(
                "chainId",
                when (chainId) {
                    is Int -> JsonPrimitive(chainId)
                    is Long -> JsonPrimitive(chainId)
                    is String -> JsonPrimitive(chainId)
                    else -> error("chainId must be Int/Long/String")
                },
            )
            chainName?.let { put("chainName", JsonPrimitive(it)) }
            put("iconUrls", JsonArray(iconUrls.map { JsonPrimitive(it) }))
            lcdUrl?.let { put("lcdUrl", JsonPrimitive(it)) }
            put("name", JsonPrimitive(name))
            nameService?.let { put("nameService", it.toJsonObject()) }
            put("nativeCurrency", nativeCurrency.toJsonObject())
            put(
                "networkId",
                when (networkId) {
                    is Int -> JsonPrimitive(networkId)
                    is Long -> JsonPrimitive(networkId)
                    is String -> JsonPrimitive(networkId)
                    else -> error("networkId must be Int/Long/String")
                },
            )
            privateCustomerRpcUrls?.let { put("privateCustomerRpcUrls", JsonArray(it.map { s -> JsonPrimitive(s) })) }
            put("rpcUrls", JsonArray(rpcUrls.map { JsonPrimitive(it) }))
            vanityName?.let { put("vanityName", JsonPrimitive(it)) }
        }
}
