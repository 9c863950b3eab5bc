/*
 * Converts delegated-access state between a JSON-ready map and a loosely typed map: toDict emits
 * JsonElement values, while fromDict reads raw values and tolerates missing or mistyped fields.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray

data class DelegatedAccessState(
    val delegatedAccessEnabled: Boolean? = null,
    val requiresDelegation: Boolean? = null,
    val walletsDelegatedStatus: List<WalletDelegatedStatus> = emptyList(),
) {
    /**
     * Null flags are left out of the map, but walletsDelegatedStatus is always written, as an
     * empty JSON array when the list is empty.
     */
    fun toDict(): Map<String, JsonElement> = buildMap {
        delegatedAccessEnabled?.let { put("delegatedAccessEnabled", JsonPrimitive(it)) }
        requiresDelegation?.let { put("requiresDelegation", JsonPrimitive(it)) }
        put("walletsDelegatedStatus", buildJsonArray {
            for (entry in walletsDelegatedStatus) {
                add(JsonObject(entry.toDict()))
            }
        })
    }

    companion object {
        fun fromDict(data: Map<String, Any?>): DelegatedAccessState {
            // Items that are not maps are silently dropped, and a missing or non-list value yields
            // an empty list.
            val list = (data["walletsDelegatedStatus"] as? List<*>)?.mapNotNull { item ->
                @Suppress("UNCHECKED_CAST")
                (item as? Map<String, Any?>)?.let { WalletDelegatedStatus.fromDict(it) }
            } ?: emptyList()
            return DelegatedAccessState(
                delegatedAccessEnabled = data["delegatedAccessEnabled"] as? Boolean,
                requiresDelegation = data["requiresDelegation"] as? Boolean,
                walletsDelegatedStatus = list,
            )
        }
    }
}
