package com.gartatra.sdk.android.Models

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Request for multichain balance fetching
 */
data class MultichainBalanceRequest(
    val balanceRequests: List<BalanceRequestItem>,
    val filterSpamTokens: Boolean? = null,
) {
    /**
     * Converts this request into a map of JSON elements; filterSpamTokens is only included when set.
     */
    fun toDict(): Map<String, JsonElement> {
        // Each item becomes an object through its own toDict; an empty list still sends an empty
        // array.
        val result = mutableMapOf<String, JsonElement>(
            "balanceRequests" to JsonArray(balanceRequests.map { JsonObject(it.toDict()) })
        )
        // Null omits the key entirely instead of sending a JSON null.
        filterSpamTokens?.let { result["filterSpamTokens"] = JsonPrimitive(it) }
        return result
    }
}
