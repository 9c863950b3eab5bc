/*
 * Turns one balance query into a map of JSON elements, built by hand rather than through a
 * serializer. Address, chain and network ids are always included, while whitelisted contracts are
 * added only when the list is non-null and non-empty.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

data class BalanceRequestItem(
    val address: String,
    val chain: ChainEnum,
    val networkIds: List<Int>,
    val whitelistedContracts: List<String>? = null
) {

    /**
     * The chain is written as its value property, not its enum name. Network ids become a JSON
     * array of numbers.
     */
    fun toDict(): Map<String, JsonElement> {
        val dict = mutableMapOf<String, JsonElement>(
            "address" to JsonPrimitive(address),
            "chain" to JsonPrimitive(chain.value),
            "networkIds" to JsonArray(networkIds.map { JsonPrimitive(it) })
        )

        // An empty whitelist is left out of the dictionary entirely
        val whitelistedContracts = this.whitelistedContracts?.takeIf { it.isNotEmpty() }
        if (whitelistedContracts != null) {
            dict["whitelistedContracts"] = JsonArray(whitelistedContracts.map { JsonPrimitive(it) })
        }

        return dict
    }
}
