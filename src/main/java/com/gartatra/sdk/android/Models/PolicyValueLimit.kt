package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent JSON keys still decode.
 */
@Serializable
data class PolicyValueLimit(
    val asset: String? = null, // Asset identifier
    val maxPerCall: String? = null, // Maximum amount per call
    val totalLimit: String? = null, // Total limit
)
