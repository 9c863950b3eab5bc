package com.gartatra.sdk.android.Models

import kotlinx.serialization.Serializable

/**
 * Relying party metadata.
 */
@Serializable
data class RelyingParty(
    val id: String,
    val name: String? = null
)
