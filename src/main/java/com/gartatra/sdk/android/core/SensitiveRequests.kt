/*
 * Maps request types that need step-up authentication to the requirement that
 * RequestChannel.request hands to its gate. Key export and recovery-share calls map to the export
 * requirement, and delegation calls map to the delegate one. The listed signing and sending calls
 * across chains all share the sign requirement.
 */
package com.gartatra.sdk.android.core

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object SensitiveRequests {
    private val sign = StepUpRequirement("wallet:sign", "wallet.waas.sign")
    private val export = StepUpRequirement("wallet:export", "wallet.waas.export")
    /**
     * Unlike sign and export, the delegate requirement has no second value.
     */
    private val delegate = StepUpRequirement("wallet:delegate", null)

    /**
     * Types missing from this map need no step-up.
     */
    private val byType: Map<String, StepUpRequirement> = buildMap {
        put("revealEmbeddedWalletKey", export)
        put("waas_createOfflineRecoveryShares", export)
        put("delegateKeyShares", delegate)
        put("revokeDelegation", delegate)
        for (t in listOf(
            "signMessage", "waas_signRawMessage", "viem_signTransaction",
            "viem_signTypedData", "viem_writeContract",
            // Solana
            "solana_signAndSendTransaction", "solana_signTransaction",
            // Bitcoin
            "bitcoin_signMessage", "bitcoin_signPsbt", "bitcoin_signPsbts",
            "bitcoin_sendBitcoin",
            // Stellar
            "stellar_signMessage", "stellar_signTransaction",
            "stellar_sendBalance", "stellar_addTrustline",
            // Sui
            "sui_signMessage", "sui_signTransaction", "sui_signTransferTransaction",
            "sui_signAndSendTransaction",
            "sui_signAndSendTransferTransaction",
            // TON
            "ton_signMessage", "ton_sendTon", "ton_sendJetton"
        )) {
            put(t, sign)
        }
    }

    fun forRequest(type: String, args: List<JsonElement>): StepUpRequirement? {
        // Any JSON object argument with an mfaToken key bypasses the lookup; for example,
        // signMessage with [{"mfaToken": …}] gives null, while with [{"message": …}] it gives
        // sign.
        if (args.any { it is JsonObject && it.containsKey("mfaToken") }) return null
        return byType[type]
    }
}
