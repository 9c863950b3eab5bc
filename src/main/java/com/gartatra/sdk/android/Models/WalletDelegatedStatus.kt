package com.gartatra.sdk.android.Models

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/**
 * Delegation status information for a wallet.
 *
 * This class represents the delegation state of a wallet, including its identification, chain
 * information, delegation status, and session dismissal state.
 */
data class WalletDelegatedStatus(
    /** Unique identifier for the wallet */
    val id: String,
    /** Wallet address */
    val address: String,
    /** Chain identifier */
    val chain: String,
    /** Current delegation status */
    val status: DelegationStatus,
    /** Whether the status has been dismissed for this session */
    val isDismissedThisSession: Boolean? = null,
) {
    fun toDict(): Map<String, JsonElement> {
        val map = mutableMapOf<String, JsonElement>(
            "id" to JsonPrimitive(id),
            "address" to JsonPrimitive(address),
            "chain" to JsonPrimitive(chain),
            "status" to JsonPrimitive(status.value),
        )
        // A null dismissal flag is omitted from the map rather than written as JSON null.
        if (isDismissedThisSession != null) map["isDismissedThisSession"] = JsonPrimitive(isDismissedThisSession)
        return map
    }

    companion object {
        fun fromDict(data: Map<String, Any?>): WalletDelegatedStatus {
            // Throws if id, address or chain is missing or not a JsonPrimitive.
            val id = (data["id"] as JsonPrimitive).content
            val address = (data["address"] as JsonPrimitive).content
            val chain = (data["chain"] as JsonPrimitive).content
            // A missing or non-primitive status defaults to pending.
            val status = DelegationStatus.fromString((data["status"] as? JsonPrimitive)?.content ?: "pending")
            // A Kotlin Boolean or a boolean JsonPrimitive is kept; any other value
            // gives null.
            val isDismissed = data["isDismissedThisSession"].let { it as? Boolean ?: (it as? JsonPrimitive)?.booleanOrNull }
            return WalletDelegatedStatus(id, address, chain, status, isDismissed)
        }
    }
}
