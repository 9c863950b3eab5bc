/*
 * Identifies a wallet by chain name and account address, converting to and from map form.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

data class DelegationWalletIdentifier(
    val chainName: String,
    val accountAddress: String,
) {
    fun toDict(): Map<String, JsonElement> = mapOf(
        "chainName" to JsonPrimitive(chainName),
        "accountAddress" to JsonPrimitive(accountAddress),
    )

    companion object {
        fun fromDict(data: Map<String, Any?>): DelegationWalletIdentifier {
            return DelegationWalletIdentifier(
                chainName = data["chainName"] as String,
                accountAddress = data["accountAddress"] as String,
            )
        }
    }
}
