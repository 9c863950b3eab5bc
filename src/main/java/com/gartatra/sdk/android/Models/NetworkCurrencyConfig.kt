/*
 * Serializable currency description in which decimals, name and symbol must be present when
 * decoding, while the other three fields default to null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class NetworkCurrencyConfig(
    val decimals: Int,
    val name: String,
    val symbol: String,
    val denom: String? = null,
    val iconUrl: String? = null,
    val pricingProviderTokenId: String? = null
)
