/*
 * Turns a balances payload into a flat list of TokenBalance entries, whether it arrives as a JSON
 * string, a parsed JsonElement or any other object whose toString is JSON. Nested chainBalances
 * data, or a bare top-level array, is walked chain by chain, then network by network, handing each
 * balance object to TokenBalance.fromDict with its chain name and network ID. A flat balances
 * array is read only when that walk found nothing.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

data class MultichainBalancesResponse(
    val balances: List<TokenBalance>,
) {
    companion object {
        fun fromDict(any: Any?): MultichainBalancesResponse {
            // A null input yields an empty list rather than an error.
            if (any == null) return MultichainBalancesResponse(balances = emptyList())

            val results = mutableListOf<TokenBalance>()

            try {
                val root = when (any) {
                    is String -> Json.parseToJsonElement(any)
                    is JsonElement -> any
                    else -> Json.parseToJsonElement(any.toString())
                }

                // Try chainBalances format first
                val chainBalances = if (root is JsonObject && root.containsKey("chainBalances")) {
                    // jsonArray throws when the value is not an array; the catch at the end stops
                    // parsing but keeps any entries already added.
                    root["chainBalances"]?.jsonArray
                } else if (root is JsonArray) {
                    root
                } else {
                    null
                }

                if (chainBalances != null) {
                    for (chainElement in chainBalances) {
                        if (chainElement is JsonObject) {
                            // Either tag may be null when missing or of the wrong type, and is
                            // still passed on, so one chain
                            // {"chain":"X","networks":[{"networkId":1,"balances":[{...}]}]} yields
                            // one entry tagged "X" and 1.
                            val chain = chainElement["chain"]?.jsonPrimitive?.contentOrNull
                            val networks = chainElement["networks"]?.jsonArray
                            if (networks != null) {
                                for (netElement in networks) {
                                    if (netElement is JsonObject) {
                                        val networkId = netElement["networkId"]?.jsonPrimitive?.intOrNull
                                        val balances = netElement["balances"]?.jsonArray
                                        if (balances != null) {
                                            for (balanceElement in balances) {
                                                if (balanceElement is JsonObject) {
                                                    results.add(TokenBalance.fromDict(balanceElement, chain, networkId))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Fallback: { balances: [...] } format
                if (results.isEmpty() && root is JsonObject && root.containsKey("balances")) {
                    // Runs only if the nested pass added nothing; these entries get no chain or
                    // network tags.
                    val balances = root["balances"]?.jsonArray
                    if (balances != null) {
                        for (element in balances) {
                            if (element is JsonObject) {
                                results.add(TokenBalance.fromDict(element, null, null))
                            }
                        }
                    }
                }
            } catch (e: Exception) {}

            // On a parse failure this returns whatever was collected before it, possibly an empty
            // list.
            return MultichainBalancesResponse(balances = results)
        }
    }
}
