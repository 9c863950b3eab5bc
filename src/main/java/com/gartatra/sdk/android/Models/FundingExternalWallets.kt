package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Absent fields decode as disabled; both nullable amounts are kept as raw JSON.
 */
@Serializable
data class FundingExternalWallets(
    val enabled: Boolean = false,
    val minAmount: JsonElement? = null,
    val defaultSettings: JsonElement? = null
)
