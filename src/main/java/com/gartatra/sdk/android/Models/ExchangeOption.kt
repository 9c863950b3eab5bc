/*
 * Exchange choice with the same key and provider fields as Exchange, minus id and enabledAt;
 * providers default to null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class ExchangeOption(
    val exchange: ExchangeKeyEnum,
    val socialProvider: ProviderEnum? = null,
    val onRampProvider: ProviderEnum? = null
)
