/*
 * Serializable funding options; missing fields decode to no onramps and no external-wallet
 * settings.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class Funding(
    val onramps: List<OnrampProviders> = emptyList(),
    val externalWallets: FundingExternalWallets? = null
)
