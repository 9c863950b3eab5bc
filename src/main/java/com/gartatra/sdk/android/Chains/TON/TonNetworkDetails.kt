/*
 * Network identity parsed from a ton_getNetworkDetails response.
 */
package com.gartatra.sdk.android.Chains.TON

data class TonNetworkDetails(
    val chainId: Int,
    val name: String
)
