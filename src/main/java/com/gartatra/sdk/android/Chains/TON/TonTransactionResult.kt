/*
 * Result of ton_sendTon or ton_sendJetton; both strings required.
 */
package com.gartatra.sdk.android.Chains.TON

data class TonTransactionResult(
    val boc: String,
    val hash: String
)
