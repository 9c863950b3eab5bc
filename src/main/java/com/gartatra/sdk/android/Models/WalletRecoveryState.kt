package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Recovery state information for a wallet.
 *
 * This class represents the recovery state of a wallet, indicating whether it needs password entry
 * or is ready to use.
 */
@Serializable
data class WalletRecoveryState(
    /** Current wallet readiness state */
    val walletReadyState: String,
    /** Whether the wallet requires a password to access */
    val isPasswordEncrypted: Boolean,
) {
    /**
     * A readiness string other than "encrypted" or "ready" leaves both flags false.
     */
    val isEncrypted: Boolean
        get() = walletReadyState == "encrypted"

    val isReady: Boolean
        get() = walletReadyState == "ready"

    companion object {
        fun fromDict(dict: Map<String, JsonElement>): WalletRecoveryState? {
            // Returns null when either key is missing, JSON null, or the flag is not "true" or
            // "false"; a nested object or array throws.
            val walletReadyState = dict["walletReadyState"]?.jsonPrimitive?.contentOrNull ?: return null
            val isPasswordEncrypted = dict["isPasswordEncrypted"]?.jsonPrimitive?.booleanOrNull ?: return null
            return WalletRecoveryState(walletReadyState, isPasswordEncrypted)
        }
    }
}
