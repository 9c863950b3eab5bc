/*
 * Serializable exchange record where only exchange must be present; absent id, enabledAt and
 * provider fields decode as null.
 */
package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

@Serializable
data class Exchange(
    val id: String? = null,
    val exchange: ExchangeKeyEnum,
    val enabledAt: String? = null,
    val socialProvider: ProviderEnum? = null,
    val onRampProvider: ProviderEnum? = null
)
